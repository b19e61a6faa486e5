/*
 * Gates face verification behind a consent checkbox, whose listener copies its state into
 * `checked`. Tapping btn_login with the box unticked only shows a reminder toast. With it ticked,
 * a notice popup slides in from the top and PermissionX asks for camera and storage. The popup is
 * dismissed when the permission result arrives, and only a full grant moves on to CFacceActivity.
 * The other tappable text opens the privacy policy in PdfActivity whatever the checkbox state, and
 * initClick relies on initView having already found the checkbox.
 */
package com.valnedor.customer.Interface.activity;

import android.Manifest;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.activity.PdfActivity;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.valnedor.liblibrary.utils.popview.NotificationMsgPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.List;

@BindLayout(R.layout.a_activity_c_faceeficacy)
@BindActivityInit(ActivityInitHelper2.class)
@BindAction(actionBackImage = R.mipmap.ic_work_black_back, actionTitleColor = R.color.lib_black, actionBackground = R.color.lib_white,actionNead = true)
public class CFaceeFficacyActivity extends HXBaseActivity {
    private AppCompatCheckBox mAppCompatCheckBox;
    /**
     * Starts false. The change listener fires only on toggles, so a box that the layout ticked at
     * start would still read false here until the user toggles it.
     */
    private boolean checked = false;
    @Override
    protected void initView() {
        super.initView();
        mAppCompatCheckBox = (AppCompatCheckBox) findViewById(R.id.checkbox);
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.btn_login);
        setOnClickListener(R.id.tv_register_text);
        mAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                // Without consent the method stops at the toast: no popup is shown and no
                // permission is requested.
                if(!checked){
                    ToastUtils.showShortToast(R.string.c_face_qxxyd);
                }else{
                    // The popup is shown before the request so the explanation is on screen while
                    // the system dialogs appear. isDestroyOnDismiss lets the dismiss call in
                    // onResult free it.
                    BasePopupView bpop = new XPopup.Builder(mContext)
                            .isDestroyOnDismiss(true)
                            .popupAnimation(PopupAnimation.TranslateFromTop)
                            .hasShadowBg(false)
                            .asCustom(new NotificationMsgPopup(mContext, "相机、存储权限使用说明：\n" +
                                    "为了完成人脸核验，本应用需要使用摄像头。请放心，我们会严格保护您的个人信息安全。"));
                    bpop.show();
                    PermissionX.init(this)
                            .permissions(Manifest.permission.CAMERA,  Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                                @Override
                                public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest) {
                                    scope.showRequestReasonDialog(deniedList, "人脸核验需要必要的权限!", "我已明白");
                                }
                            })
                            .onForwardToSettings(new ForwardToSettingsCallback() {
                                @Override
                                public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                                    scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
                                }
                            })
                            .request(new RequestCallback() {
                                @Override
                                public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                                    // Dismissed on every outcome, so the notice never outlives the
                                    // request.
                                    bpop.dismiss();
                                    if (allGranted) {
                                        UiHelper.with(CFaceeFficacyActivity.this).finish().startActivity(CFacceActivity.class);
                                    } else {
                                        // The list prints through List.toString, for example
                                        // "[android.permission.CAMERA]".
                                        Toast.makeText(CFaceeFficacyActivity.this, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });


                }
                break;
            case R.id.tv_register_text:
                // Not gated by the checkbox. PdfActivity receives the document through the extras
                // key_url and key_title.
                UiHelper.with(this).put("key_url", "http://static.vendor.example/v4app/agreement/%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE.pdf").put("key_title", "隐私政策").startActivity(PdfActivity.class);
                break;
        }

    }
}
