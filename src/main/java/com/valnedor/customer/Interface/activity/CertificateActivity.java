/*
 * Shows the signed-in user's certificate images and validity dates, and lets the user replace the
 * work ID photo. Each onResume fetches a CardBean, keeps it in mcardBean and redraws the screen
 * through initviewDate. Tapping the work photo checks permissions, picks one image, crops it to a
 * square and returns through onActivityResult. From there, upimageQIniu asks for confirmation and
 * requests an upload token, qinuHttp uploads the bytes, and editCardAndTime saves the resulting
 * key, then reloads the card list. byteData, picList and imglist carry state between these steps,
 * so they must run in that order.
 */
package com.valnedor.customer.Interface.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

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
import com.valnedor.customer.ui.mvvm.api.bean.CardBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.photoPick.GlideEngine;
import com.valnedor.liblibrary.ui.permission.PermissionCallback;
import com.valnedor.liblibrary.ui.permission.PermissionUtils;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.valnedor.liblibrary.utils.Utils;
import com.valnedor.liblibrary.utils.popview.NotificationMsgPopup;
import com.valnedor.qinu.QiNUploadBean;
import com.valnedor.qinu.QiNUtil;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.a_activity_certiflcate)
@BindAction(actionTitle = R.string.c_zjgl,
        actionNead = true,
        actionBackImage = R.mipmap.ic_work_black_back)
public class CertificateActivity extends HXBaseActivity {
    /**
     * The three iv_xgym and tv__d*zyxq pairs are fixed slots for the first three entries of
     * yimiaoList; later entries are never shown.
     */
    private ImageView iv_zjzPicUrl, iv_cardPicUrl, iv_jzkPicUrl, iv_hesuanPicUrl, iv_xgym1, iv_xgym2, iv_xgym3;
    private TextView tv_cardToTime, tv_jkzToTime, tv_hesuanToTime, tv__dyzyxq, tv__dezyxq, tv__dszyxq;
    private RelativeLayout rv_hs2, rv_hs3;
    /**
     * Image bytes waiting for upload, index-aligned with the token request list built in
     * upimageQIniu; it is cleared and refilled for each upload.
     */
    private List<byte[]> byteData = new ArrayList<>();
    /**
     * Running count of successful upload messues in qinuHttp; it goes back to 0 only once every
     * item has reported success.
     */
    private int imglist = 0;
    /**
     * Storage keys of a finished batch, filled in the order of the upload list. editCardAndTime
     * reads only index 0.
     */
    private List<String> picList = new ArrayList<>();
    /**
     * Last CardBean returned by the server; it stays null until the first successful fetch, which
     * onClick checks before allowing a photo change.
     */
    private CardBean mcardBean;

    @Override
    protected void initView() {
        super.initView();
        iv_zjzPicUrl = findViewById(R.id.iv_zjzPicUrl);
        iv_cardPicUrl = findViewById(R.id.iv_cardPicUrl);
        tv_cardToTime = findViewById(R.id.tv_cardToTime);
        iv_jzkPicUrl = findViewById(R.id.iv_jzkPicUrl);
        tv_jkzToTime = findViewById(R.id.tv_jkzToTime);
        iv_hesuanPicUrl = findViewById(R.id.iv_hesuanPicUrl);
        tv_hesuanToTime = findViewById(R.id.tv_hesuanToTime);
        iv_xgym1 = findViewById(R.id.iv_xgym1);
        tv__dyzyxq = findViewById(R.id.tv__dyzyxq);
        iv_xgym2 = findViewById(R.id.iv_xgym2);
        tv__dezyxq = findViewById(R.id.tv__dezyxq);
        iv_xgym3 = findViewById(R.id.iv_xgym3);
        tv__dszyxq = findViewById(R.id.tv__dszyxq);
        rv_hs2 = findViewById(R.id.rv_hs2);
        rv_hs3 = findViewById(R.id.rv_hs3);
    }

    /**
     * Copies mcardBean into the views. Each image and its date label is updated only when its URL
     * is non-empty, so a missing certificate keeps whatever the layout already shows.
     */
    private void initviewDate() {
        // INVISIBLE keeps the two vaccine rows' space in the layout rather than collapsing it as
        // GONE would.
        if (mcardBean.yimiaoList.size() == 0) {
            rv_hs2.setVisibility(View.INVISIBLE);
            rv_hs3.setVisibility(View.INVISIBLE);
        } else {
            rv_hs3.setVisibility(View.VISIBLE);
            rv_hs2.setVisibility(View.VISIBLE);
        }
        //工作证件照
        if (!TextUtils.isEmpty(mcardBean.workPicUrl)) {
            ImageLoader.with(iv_zjzPicUrl).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(mcardBean.workPicUrl);
        }
        //身份证
        if (!TextUtils.isEmpty(mcardBean.cardPicUrl)) {
            ImageLoader.with(iv_cardPicUrl).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(mcardBean.cardPicUrl);
            // The date is written only together with its image, so a date without a picture URL is
            // not displayed.
            tv_cardToTime.setText("有效期至:" + mcardBean.cardToTime);
        }
        //健康证
        if (!TextUtils.isEmpty(mcardBean.jzkPicUrl)) {
            ImageLoader.with(iv_jzkPicUrl).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(mcardBean.jzkPicUrl);
            tv_jkzToTime.setText("有效期至:" + mcardBean.jkzToTime);
        }
        //核酸证明
        if (!TextUtils.isEmpty(mcardBean.hesuanPicUrl)) {
            ImageLoader.with(iv_hesuanPicUrl).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(mcardBean.hesuanPicUrl);
            tv_hesuanToTime.setText("有效期至:" + mcardBean.hesuanToTime);
        }
        //疫苗
        for (int i = 0; i < mcardBean.yimiaoList.size(); i++) {
            if (i == 0) {
                ImageLoader.with(iv_xgym1).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(mcardBean.yimiaoList.get(0).yimiaoUrl);
                // The date label drops the last 8 characters of yimiaoDateStr, so a 19-character
                // value keeps its first 11 characters.
                tv__dyzyxq.setText(mcardBean.yimiaoList.get(0).yimiaoDateStr.substring(0, mcardBean.yimiaoList.get(0).yimiaoDateStr.length() - 8));
            } else if (i == 1) {
                ImageLoader.with(iv_xgym2).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(mcardBean.yimiaoList.get(1).yimiaoUrl);
                tv__dezyxq.setText(mcardBean.yimiaoList.get(1).yimiaoDateStr.substring(0, mcardBean.yimiaoList.get(1).yimiaoDateStr.length() - 8));
            } else if (i == 2) {
                ImageLoader.with(iv_xgym3).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(mcardBean.yimiaoList.get(2).yimiaoUrl);
                tv__dszyxq.setText(mcardBean.yimiaoList.get(2).yimiaoDateStr.substring(0, mcardBean.yimiaoList.get(2).yimiaoDateStr.length() - 8));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means the screen refreshes after returning from
        // AddCertificateActivity or after a save.
        getMyCardList();

    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.tj_sfz);
        setOnClickListener(R.id.tj_hszm);
        setOnClickListener(R.id.tj_jkz);
        setOnClickListener(R.id.lv_ym);
        setOnClickListener(R.id.iv_zjzPicUrl);
    }

    @Override
    public void onClick(View viewc) {
        super.onClick(viewc);
        switch (viewc.getId()) {
            // The four add buttons open the same AddCertificateActivity and differ only in the
            // "type" extra they pass.
            case R.id.tj_sfz:
                UiHelper.with(mContext)
                        .put("type", "id_card")
                        .startActivity(AddCertificateActivity.class);
                break;
            case R.id.tj_hszm:
                UiHelper.with(mContext)
                        .put("type", "hesuan_card")
                        .startActivity(AddCertificateActivity.class);
                break;
            case R.id.tj_jkz:
                UiHelper.with(mContext)
                        .put("type", "jkz_card")
                        .startActivity(AddCertificateActivity.class);
                break;
            case R.id.lv_ym:
                UiHelper.with(mContext)
                        .put("type", "yimiao_card")
                        .startActivity(AddCertificateActivity.class);
                break;

            case R.id.iv_zjzPicUrl:
                // A tap before the first card fetch has returned does nothing, because mcardBean
                // is still null.
                if (mcardBean == null) {
                    return;
                }
                // While the server flag workFaceChecking is set, the photo cannot be replaced and
                // only a toast is shown.
                if (mcardBean.workFaceChecking) {
                    ToastUtils.showLongToast("当前证件照审核中");
                    return;
                }
                // The explanation popup appears at the top while the system permission dialog is
                // up, and it is dismissed in the result callback whether or not the permissions
                // were granted.
                BasePopupView bpop = new XPopup.Builder(mContext)
                        .isDestroyOnDismiss(true)
                        .popupAnimation(PopupAnimation.TranslateFromTop)
                        .hasShadowBg(false)
                        .asCustom(new NotificationMsgPopup(mContext,
                                "相机、存储权限使用说明：\n" +
                                        "本应用需要您的相机和存储权限，以便您能够拍照或导入图片以进行证件的提交。请放心，我们会严格保护您的个人信息安全。 "));
                bpop.show();
                PermissionX.init(mContext).permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        bpop.dismiss();
                        // If any permission is denied, nothing further happens and no message is
                        // shown; otherwise the camera config is checked a second time through
                        // getPermision before the picker opens.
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
                    }
                });
                break;
        }

    }

    private void getMyCardList() {
        req(PathRouter.c_getMyCardList, new JSONObject() {{
        }}, null, CardBean.class, new DataCallback<CardBean>() {
            @Override
            public void data(CardBean cardBean) {
                super.data(cardBean);
                if (cardBean != null) {
                    mcardBean = cardBean;
                    initviewDate();
                }

            }
        });
    }

    /**
     * Opens a single-choice album with a camera entry, then sends the chosen photo to UCrop. The
     * crop result arrives in onActivityResult under UCrop.REQUEST_CROP, not in this callback.
     */
    private void takePicture() {
        EasyPhotos.createAlbum(mContext, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.valnedor.customer.fileprovider")
                .setCount(1)
                .setCameraLocation(0)
                .setPuzzleMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // The crop output always goes to the same cache file, so each new crop
                        // overwrites the previous one.
                        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "valnedor_zjz.png"));
                        UCrop.Options options = new UCrop.Options();
                        options.withAspectRatio(1F, 1F);
                        options.setToolbarColor(ContextCompat.getColor(mContext, R.color.color_127));
                        options.setToolbarTitle("裁剪");
                        options.setStatusBarColor(ContextCompat.getColor(mContext, R.color.color_127));
                        options.setToolbarWidgetColor(ContextCompat.getColor(mContext, R.color.white));
                        options.setAllowedGestures(3, 0, 3);
                        options.setHideBottomControls(true);
                        options.setShowCropFrame(true);
                        options.setFreeStyleCropEnabled(false);
                        // The crop is fixed at 1:1 (free-style cropping is off) and scaled to at
                        // most 1024x1024 pixels.
                        UCrop.of(photos.get(0).uri, destinationUri)
                                .withAspectRatio(1, 1)
                                .withOptions(options)
                                .withMaxResultSize(1024, 1024)
                                .start(mContext);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    /**
     * Prepares a one-item upload. It pairs a fresh random key with the cropped image bytes and,
     * after the user confirms, requests a token for that key. The bytes are read before the dialog
     * opens, so a cancelled dialog leaves them in byteData until the next call.
     */
    private void upimageQIniu(Uri photos) {
        byteData.clear();
        List<CTokenBeans> tokenList = new ArrayList<>();
        CTokenBeans beans = new CTokenBeans();
        beans.key = QiNUtil.getRandomKey();
        tokenList.add(beans);
        byteData.add(Utils.UriToByte(mContext, photos));
        EnsureDialog dialog = new EnsureDialog(this);
        dialog.setTitle("系统提示").
                setContent("是否提交?")
                .setCancelText("取消")
                .setEnsureText("确定")
                .setCanDiss(true)
                .setSelectedListener(ensure -> {
                    if (ensure) {
                        req(PathRouter.check_getQNToken,
                                new JSONObject() {{
                                    put("tokenBeans", tokenList);

                                }},
                                null,
                                CGetQNTokenBean.class,
                                new DataCallback<CGetQNTokenBean>() {
                                    @Override
                                    public void data(List<CGetQNTokenBean> cGetQNTokenBean) {
                                        List<QiNUploadBean> list = new ArrayList<>();
                                        // Token entries are matched to byteData by position. The
                                        // i-th token is paired with the i-th byte array, so the
                                        // server must return the tokens in request order.
                                        for (int i = 0; i < cGetQNTokenBean.size(); i++) {
                                            CGetQNTokenBean cGetQNTokenBeanData = cGetQNTokenBean.get(i);
                                            list.add(new QiNUploadBean(cGetQNTokenBeanData.key, cGetQNTokenBeanData.token, byteData.get(i)));
                                        }
                                        // The loading indicator switched on here is switched off
                                        // in qinuHttp, either once every item has uploaded or on a
                                        // failure message.
                                        getDelViewModel().loaddingState.setValue(true);
                                        qinuHttp(list);
                                    }

                                });
                    }
                })
                .show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop starts the upload. A plain cancel (RESULT_CANCELED) produces
        // neither an upload nor a message.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            upimageQIniu(resultUri);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            ToastUtils.showLongToast("意外错误，请重试");
        }
    }

    /**
     * Uploads the batch and reacts to progress messages on a Handler bound to the looper of the
     * calling thread. Message 10 means one item succeeded and 11 means a failure. The save request
     * starts only after the success count reaches the batch size; for the single-item batch from
     * upimageQIniu, that happens on the first 10 message.
     */
    private void qinuHttp(List<QiNUploadBean> qiNUploadBeans) {
        picList.clear();
        QiNUtil qiNUtil = QiNUtil.getInstance();
        qiNUtil.uploadBatchbyteData(qiNUploadBeans, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == 10) {//记录成功的图片
                    imglist = imglist + 1;
                    try {
                        if (qiNUploadBeans.size() > 0 && qiNUploadBeans.size() == imglist) {
                            imglist = 0;
                            // Keys are taken from the upload list in list order, not in the order
                            // that the success messages arrived.
                            for (int i = 0; i < qiNUploadBeans.size(); i++) {
                                picList.add(qiNUploadBeans.get(i).key);
                            }
                            getDelViewModel().loaddingState.setValue(false);
                            if (picList.size() <= 0) {
                                ToastUtils.showLongToast("请上传证件图片!");
                                return false;
                            }
                            // editCardAndTime reads picList, so it is called only after picList
                            // has been filled.
                            editCardAndTime();
                        }
                    } catch (Exception e) {
                        getDelViewModel().loaddingState.setValue(false);
                    }
                } else if (msg.what == 11) {//上传失败
                    ToastUtils.showShortToast("图片上传失败");
                    getDelViewModel().loaddingState.setValue(false);
                }
                return false;
            }
        }));


    }

    /**
     * Saves the first uploaded key as the "work_card" image with an empty time. A code of 0
     * triggers a refetch, so the new photo appears through initviewDate.
     */
    private void editCardAndTime() {
        req(PathRouter.c_editCardAndTime,
                new JSONObject() {{
                    put("cardType", "work_card");
                    put("key", picList.get(0));
                    put("time", "");
                }},
                null,
                BaseBean.class,
                new DataCallback<BaseBean>() {
                    @Override
                    public void basebean(BaseBean baseBean) {
                        super.basebean(baseBean);
                        if (baseBean.code == 0) {
                            getMyCardList();
                        }
                    }
                });
    }
}
