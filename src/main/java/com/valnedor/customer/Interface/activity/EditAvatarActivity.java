/*
 * Lets the user change their nickname and avatar. initData fills the form from intent extras,
 * falling back to cached home data. Tapping the avatar shows a popup explaining the permission
 * request and asks for camera and storage access, then opens a picker for one photo. That photo is
 * shown at once, read into bytes and uploaded under a random key using a token fetched from the
 * server; when the upload finishes, picList holds the key. btn_ok validates the nickname and,
 * after confirmation, sends picList's first key with the nickname.
 */
package com.valnedor.customer.Interface.activity;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CGetQNTokenBean;
import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;
import com.valnedor.customer.ui.mvvm.api.bean.CTokenBeans;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.photoPick.GlideEngine;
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

import java.util.ArrayList;
import java.util.List;

@BindAction(actionNead = true, actionTitle = R.string.c_bjzl, actionBackImage = R.mipmap.ic_work_black_back)
@BindLayout(R.layout.a_activity_editavatar)
@BindActivityInit(ActivityInitHelper2.class)
public class EditAvatarActivity extends HXBaseActivity {
    private String nickName;
    private String headUrl;
    private ImageView iv_hand;
    private EditText ed_nc;
    /**
     * Holds the picked photo's bytes at the same index as its key in the token request.
     */
    private List<byte[]> byteData = new ArrayList<>();
    /**
     * Counts upload-success messages in the current batch and is reset to 0 once the count reaches
     * the batch size.
     */
    private int imglist = 0;
    /**
     * Filled only after every upload in a batch has reported success; while empty, an empty
     * headKey is submitted.
     */
    private List<String> picList = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        iv_hand = findViewById(R.id.iv_hand);
        ed_nc = findViewById(R.id.ed_nc);
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.btn_ok);
        setOnClickListener(R.id.iv_hand);
        setOnClickListener(R.id.rl_tx);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId()==R.id.btn_ok){
            onOK();
        }else if (view.getId()==R.id.iv_hand||view.getId()==R.id.rl_tx){
            // The explanation popup stays up while the system permission dialog is shown and is
            // dismissed in the result callback.
            BasePopupView bpop = new XPopup.Builder(mContext)
                    .isDestroyOnDismiss(true)
                    .popupAnimation(PopupAnimation.TranslateFromTop)
                    .hasShadowBg(false)
                    .asCustom(new NotificationMsgPopup(mContext,"相机、存储权限使用说明：\n本应用需要您的相机和存储权限，以便您能够拍照或导入图片以修改您的用户个人档案头像。请放心，我们会严格保护您的个人信息安全。"));
            bpop.show();

            PermissionX.init(this)
                    .permissions(Manifest.permission.CAMERA
                            , Manifest.permission.READ_EXTERNAL_STORAGE
                    ).request(new RequestCallback() {
                @Override
                public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                    // The popup is closed whatever the outcome, but the picker opens only when
                    // every requested permission was granted.
                    bpop.dismiss();
                    if (allGranted) {
                        takePicture();
                    }
                }
            });

        }
    }

    private void onOK(){
        // The trimmed text is checked, so a nickname of only spaces counts as empty.
        if (TextUtils.isEmpty(ed_nc.getText().toString().trim())){
            ToastUtils.showShortToast("昵称不能为空!");
            return;
        }
        // The trimmed length must be between 2 and 15 inclusive: "a" is rejected, "ab" passes, and
        // 16 characters are rejected.
        if (ed_nc.getText().toString().trim().length()>=2&&ed_nc.getText().toString().trim().length()<=15){

        }else {
            ToastUtils.showShortToast("昵称不得少于少2位或大于15位字符!");
            return;
        }

        new EnsureDialog(this)
                .setContent("确认提交修改吗?")
                .setTitle("系统提示")
                .setCanDiss(true)
                .setEnsureText("确认").setCancelText("取消")
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void selected(boolean ensure) {
                        if (ensure){
                            updateHeadAndNickName();
                        }
                    }
                }).show();
    }

    private void updateHeadAndNickName() {
        req(PathRouter.user_updateHeadAndNickName, new JSONObject() {{
            // If the user confirms before the upload has finished, or never picked a photo,
            // picList is empty and headKey is sent as "".
            if (picList.size()>0){
                put("headKey", picList.get(0));
            }else {
                put("headKey", "");
            }
            put("nickName", ed_nc.getText().toString().trim());
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // Only code 0 shows the success toast and closes the screen; other codes keep the
                // form open.
                if (baseBean.code == 0) {
                    ToastUtils.showShortToast("保存成功!");
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        nickName = getIntent().getStringExtra("nickName");
        headUrl = getIntent().getStringExtra("headUrl");

        // If either extra is missing, both values come from the cached home data; when that cache
        // is null, the method returns and the form stays blank.
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(headUrl)) {
            CHomeData cHomeData = HomeMeanager.get().getcHomeData();
            if (cHomeData == null) {
                return;
            }
            nickName = cHomeData.imConfig.imNickName;
            headUrl = cHomeData.imConfig.imHeadUrl;
        }

        ImageLoader.with(iv_hand).setCircle(true).into(headUrl);
        ed_nc.setText(nickName);
    }


    private void takePicture() {
        // Single-photo selection with the puzzle menu disabled; the FileProvider authority given
        // here must match the app's declared provider for camera capture to work.
        EasyPhotos.createAlbum(mContext, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.valnedor.customer.fileprovider")
                .setCount(1)
                .setCameraLocation(0)
                .setPuzzleMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
/////上传图片
                        ImageLoader.with(iv_hand).setCircle(true).into(photos.get(0).uri);
                        // Clearing byteData keeps the new photo at index 0, which lines up with
                        // the single key in tokenList.
                        byteData.clear();
                        List<CTokenBeans> tokenList = new ArrayList<>();
                        CTokenBeans cTokenBeans = new CTokenBeans();
                        // One random key is requested, so the server is asked for exactly one
                        // upload token.
                        cTokenBeans.key = QiNUtil.getRandomKey();
                        tokenList.add(cTokenBeans);
                        byteData.add(Utils.UriToByte(EditAvatarActivity.this, photos.get(0).uri));
                        req(PathRouter.say_getQNToken, new JSONObject() {{
                            put("tokenBeans", tokenList);
                        }}, null, CGetQNTokenBean.class, new DataCallback<CGetQNTokenBean>() {
                            @Override
                            public void data(List<CGetQNTokenBean> list) {
                                List<QiNUploadBean> bean = new ArrayList<>();
                                // The i-th returned token is paired with byteData at index i, so
                                // the response must keep the order of the requested keys.
                                for (int i = 0; i < list.size(); i++) {
                                    CGetQNTokenBean item = list.get(i);
                                    bean.add(new QiNUploadBean(item.key, item.token, byteData.get(i)));
                                }
                                // The loading state stays on until the upload handler reports
                                // completion or failure.
                                getDelViewModel().loaddingState.setValue(true);
                                qinuHttp(bean);
                            }

                        });

                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }


    private void qinuHttp(final List<QiNUploadBean> qiNUploadBeans) {

        // picList is cleared before the new upload, so a key from an earlier pick is never
        // submitted with this one.
        picList.clear();
        QiNUtil.getInstance().uploadBatchbyteData(qiNUploadBeans, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Message 10 is one successful upload. With one photo, the first such message
                // brings imglist to 1, which equals the batch size, so the key is copied into
                // picList, the counter resets and loading ends.
                if (message.what == 10) {
                    imglist = imglist + 1;
                    try {
                        if (qiNUploadBeans.size()>0&&qiNUploadBeans.size()==imglist){
                            imglist = 0;
                        for (int i =0;i<qiNUploadBeans.size();i++){
                            picList.add(qiNUploadBeans.get(i).key);
                        }
                            getDelViewModel().loaddingState.setValue(false);
                        }
                    } catch (Exception e) {
                        getDelViewModel().loaddingState.setValue(false);
                    }
                } else if (message.what == 11) {
                    ToastUtils.showShortToast("图片上传失败");
                    getDelViewModel().loaddingState.setValue(false);
                }
                return false;
            }
        }));
    }
}
