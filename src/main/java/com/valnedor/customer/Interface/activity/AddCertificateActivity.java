/*
 * A screen where the user sets a date and one photo for a certificate type, uploads the photo and
 * submits its storage key with the date. initData reads the "type" extra, sets the title and shows
 * today's date. The date picker callback fills param and the date labels. The photo path asks for
 * camera and storage permissions, lets the user pick one image, requests an upload token for a
 * random key, and passes the image bytes to qinuHttp, which fills picList once the upload
 * succeeds. btn_ok refuses to submit until both param and picList are set, then confirms in a
 * dialog before calling editCardAndTime.
 */
package com.valnedor.customer.Interface.activity;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CGetQNTokenBean;
import com.valnedor.customer.ui.mvvm.api.bean.CTokenBeans;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.photoPick.GlideEngine;
import com.valnedor.liblibrary.ui.permission.PermissionCallback;
import com.valnedor.liblibrary.ui.permission.PermissionUtils;
import com.valnedor.liblibrary.utils.DateUtils;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.valnedor.liblibrary.utils.Utils;
import com.valnedor.liblibrary.utils.popview.NotificationMsgPopup;
import com.valnedor.qinu.QiNUploadBean;
import com.valnedor.qinu.QiNUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.a_activity_addcertiflcate)
@BindAction(actionTitle = R.string.work_string_user_setting, actionBackImage = R.mipmap.ic_work_black_back, actionNead = true)
public class AddCertificateActivity extends HXBaseActivity {

    /**
     * Certificate type from the "type" intent extra; it selects the title and is sent as cardType.
     */
    private String type;
    /**
     * tv_n, tv_y and tv_r show year, month and day; tv_jg is shown only when the chosen year is
     * before the current year.
     */
    private TextView tv_jg, tv_n, tv_y, tv_r;
    /**
     * Fixed at creation as the reference for today: the picker opens on it, and its year is
     * compared with the chosen one.
     */
    final Calendar calendar = Calendar.getInstance();//获取当前日期
    /**
     * Holds the shown date: today at first, then each date picked.
     */
    final Calendar cal = Calendar.getInstance();
    private ImageView img;

    /**
     * Image bytes, index-aligned with the token beans sent to check_getQNToken and with the token
     * list that comes back.
     */
    private List<byte[]> byteData = new ArrayList<>();

    /**
     * Counts upload success messages; once it reaches the number of beans, the keys are copied
     * into picList and it returns to 0.
     */
    private int imglist = 0;
    /**
     * Storage keys of uploaded images, filled only after every upload in a batch succeeds; only
     * the first entry is submitted.
     */
    private List<String> picList = new ArrayList<String>();
    /**
     * Chosen date as yyyy-MM-dd; it stays null until the picker is used, so submission is blocked
     * even though the labels already show today.
     */
    private String param;

    @Override
    protected void initView() {
        super.initView();
        tv_jg = (TextView) findViewById(R.id.tv_jg);
        tv_n = (TextView) findViewById(R.id.tv_n);
        tv_y = (TextView) findViewById(R.id.tv_y);
        tv_r = (TextView) findViewById(R.id.tv_r);
        img = (ImageView) findViewById(R.id.img);

    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getStringExtra("type");
        // Switching on a String throws NullPointerException when the extra is absent, so callers
        // must pass "type"; an unknown value keeps the title from @BindAction.
        switch (type) {
            case "yimiao_card":
                setActionTitle("新冠疫苗");
                break;
            case "hesuan_card":
                setActionTitle("核酸证明");
                break;
            case "jkz_card":
                setActionTitle("健康证");
                break;
            case "id_card":
                setActionTitle("身份证");
                break;
        }

        // Calendar.MONTH counts from 0, so January gives 0 + 1 = 1 for the month label.
        int a = cal.get(Calendar.MONTH) + 1;

        tv_n.setText(cal.get(Calendar.YEAR) + "");

        tv_y.setText(a + "");

        tv_r.setText(cal.get(Calendar.DATE) + "");

    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.rv_rq);
        setOnClickListener(R.id.btn_ok);
        setOnClickListener(R.id.rv_img);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rv_rq:
                TimePickerBuilder pickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // param is set only here, so picking a date is what unlocks submission.
                        param = DateUtils.formatDateToString(date, "yyyy-MM-dd");
                        cal.setTime(date);
                        int month = cal.get(Calendar.MONTH) + 1;


                        tv_n.setText(cal.get(Calendar.YEAR) + "");

                        tv_y.setText(month + "");

                        tv_r.setText(cal.get(Calendar.DATE) + "");

                        // Only years are compared: a date in an earlier year shows tv_jg, while an
                        // earlier month of the current year keeps it hidden.
                        if (calendar.get(Calendar.YEAR) <= cal.get(Calendar.YEAR)) {
                            tv_jg.setVisibility(View.GONE);
                        } else {

                            tv_jg.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // The flags enable year, month and day columns and hide hour, minute and second;
                // setDate(calendar) opens the picker on today, not on the last chosen date.
                pickerBuilder.setType(new boolean[]{true, true, true, false, false, false}).setDate(calendar).setTitleText("请选择时间");
                pickerBuilder.build().show();
                break;
            case R.id.rv_img:

                // The explanation popup stays up while the system permission request runs and is
                // dismissed in its result callback whatever the outcome.
                BasePopupView bpop = new XPopup.Builder(mContext)
                        .isDestroyOnDismiss(true)
                        .popupAnimation(PopupAnimation.TranslateFromTop)
                        .hasShadowBg(false)
                        .asCustom(new NotificationMsgPopup(mContext,
                                "相机、存储权限使用说明：" +
                                        "\n" +
                                        "本应用需要您的相机和存储权限，以便您能够拍照或导入图片以进行证件的提交。请放心，我们会严格保护您的个人信息安全。 "))
                        .show();
                PermissionX.init(mContext)
                        .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request((allGranted, grantedList, deniedList) -> {
                            bpop.dismiss();
                            // If any permission is denied, the popup is closed and nothing else
                            // happens; when all are granted, a second camera permission check runs
                            // before the album opens.
                            if (allGranted) {
                                getPermision().subscribe(PermissionUtils.getCameraPermissionConfig(), new PermissionCallback() {
                                    @Override
                                    public void callback(boolean isSuccess) {
                                        if (isSuccess) {
                                            takePicture();
                                        } else {
                                            ToastUtils.showShortToast("请允许相机权限");
                                        }
                                    }
                                });
                            }
                        });
                break;
            case R.id.btn_ok:

                // Checks the date first, then the image, so the user is told about the first
                // missing item only.
                if (TextUtils.isEmpty(param)) {
                    ToastUtils.showLongToast("请选择日期!");
                    return;
                }

                if (picList.size() <= 0) {
                    ToastUtils.showLongToast("请上传证件图片!");
                    return;
                }

                // Submission happens only if the user confirms; cancelling leaves the chosen date
                // and uploaded key in place for another try.
                EnsureDialog dialog = new EnsureDialog(this);
                dialog.setTitle("系统提示");
                dialog.setContent("是否提交?");
                dialog.setCancelText("取消");
                dialog.setEnsureText("确定");
                dialog.setCanDiss(true);
                dialog.setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void selected(boolean isSure) {
                        if (isSure) {
                            editCardAndTime();
                        }

                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * 修改过期时间
     */
    private void editCardAndTime() {
        // Sends the certificate type, the first uploaded key and the chosen date using
        // double-brace JSONObject initialisation.
        req(PathRouter.c_editCardAndTime, new JSONObject() {{
            put("cardType", type);
            put("key", picList.get(0));
            put("time", param);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBeans) {
                super.basebean(baseBeans);

                // Only code 0 closes the screen; any other code keeps it open with its data.
                if (baseBeans.code == 0) {
                    finish();
                }
            }
        });
    }

    /**
     * Opens the album with a camera button and allows one photo; the result is previewed, read
     * into bytes and sent for a token and upload.
     */
    private void takePicture() {
        EasyPhotos.createAlbum(mContext, true, false, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，是否使用宽高数据
                .setFileProviderAuthority("com.valnedor.customer.fileprovider")
                .setCount(1)//参数说明：最大可选择数
                .setCameraLocation(0)//相机位置
                .setPuzzleMenu(false)//参数说明：拼图入口可见性
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // setCount(1) limits the result to one photo, so only index 0 is used.
                        Glide.with(mContext).load(photos.get(0).uri).into(img);
                        // Clearing first keeps byteData at one entry, matching the single token
                        // bean built below.
                        byteData.clear();
                        List<CTokenBeans> tokenBeanList = new ArrayList<>();
                        CTokenBeans beans = new CTokenBeans();
                        // A fresh random key per pick, so each upload asks for a token for a new
                        // object.
                        beans.key = QiNUtil.getRandomKey();
                        tokenBeanList.add(beans);
                        byteData.add(Utils.UriToByte(mContext, photos.get(0).uri));
                        req(PathRouter.check_getQNToken, new JSONObject() {{
                            put("tokenBeans", tokenBeanList);
                        }}, null, CGetQNTokenBean.class, new DataCallback<CGetQNTokenBean>() {
                            @Override
                            public void data(List<CGetQNTokenBean> data) {
                                List<QiNUploadBean> listBean = new ArrayList();
                                // Pairs the i-th token with the i-th byte array, so the response
                                // must hold no more entries than byteData.
                                for (int i = 0; i < data.size(); i++) {
                                    CGetQNTokenBean bean = data.get(i);
                                    listBean.add(new QiNUploadBean(bean.key, bean.token, byteData.get(i)));
                                }
                                // Shows loading before the upload; the handler in qinuHttp hides
                                // it on success or failure.
                                getDelViewModel().loaddingState.setValue(true);

                                qinuHttp(listBean);
                            }
                        });

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /*
     * 七牛批量上传图片
     * */
    private void qinuHttp(final List<QiNUploadBean> qiNUploadBeans) {
        // Clearing here means picList stays empty until this batch succeeds, so a failed upload
        // leaves nothing to submit.
        picList.clear();
        QiNUtil.getInstance().uploadBatchbyteData(qiNUploadBeans, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Message 10 counts one finished upload; message 11 shows the failure toast and
                // hides loading.
                if (msg.what == 10) {
                    imglist++;
                    try {
                        // With one bean, the first message 10 makes imglist 1, which equals the
                        // size, so the key is copied and loading ends.
                        if (qiNUploadBeans.size() > 0 && qiNUploadBeans.size() == imglist) {
                            imglist = 0;
                            for (int i = 0; i < qiNUploadBeans.size(); i++) {
                                picList.add(qiNUploadBeans.get(i).key);
                            }
                            getDelViewModel().loaddingState.setValue(false);

                        }
                    } catch (Exception e) {
                        getDelViewModel().loaddingState.setValue(false);
                    }
                } else if (msg.what == 11) {
                    ToastUtils.showShortToast("图片上传失败");
                    getDelViewModel().loaddingState.setValue(false);
                }
                // Returning false leaves the message unhandled by this callback, so the Handler's
                // own handleMessage also runs.
                return false;
            }
        }));
    }

}
