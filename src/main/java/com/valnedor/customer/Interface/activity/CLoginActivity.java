/*
 * Login screen with two routes: WeChat login through WxLogin, with this activity as its
 * LoginListener, and code login in CLoginAuthCodeActivity. On open, playAudio logs out of IM and
 * plays a bundled welcome clip unless the MMKV flag "LoginBOBAO" is false. The WeChat route needs
 * the consent checkbox and shows a loading indicator. onCompleteWx then posts the code and role to
 * user_login and, by goMobile, opens phone binding or finishes into CHomeActicity.
 * onActivityResult forwards results to ShareLoginHelper so the SDK can deliver its callbacks.
 */
package com.valnedor.customer.Interface.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper;
import com.valnedor.customer.hxim.DemoHelper;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.activity.PdfActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.DelLoginByPhoneBean;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.lib.pay.um.ShareLoginHelper;
import com.lib.pay.um.login.AuthModel;
import com.lib.pay.um.login.LoginListener;
import com.lib.pay.um.login.WxLogin;
import com.tencent.mmkv.MMKV;

@BindLayout(R.layout.a_activity_c_login)
@BindActivityInit(ActivityInitHelper.class)
public class CLoginActivity extends HXBaseActivity implements LoginListener {
    private AppCompatCheckBox mAppCompatCheckBox;
    private WxLogin wxLogin;
    /**
     * Mirrors the checkbox through its change listener and starts false, so WeChat login is
     * refused until the box is toggled on.
     */
    private boolean checked = false;

    @Override
    protected void initView() {
        super.initView();
        mAppCompatCheckBox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        playAudio("huanying.mp3");

    }

    /**
     * The outer catch logs and swallows any failure, from logout, a missing asset or player setup,
     * so the screen still opens.
     */
    private void playAudio(String name){
        try {
            // Opening the login screen always ends any IM session first, off the main thread,
            // even when audio is off.
            DemoHelper.getInstance().logout(true,null);
            // A missing key reads as true, so audio plays unless the flag was explicitly stored as
            // false.
            boolean isPlayAudio = MMKV.defaultMMKV().decodeBool("LoginBOBAO", true);
            if (isPlayAudio){
                // 打开指定音频文件
                AssetFileDescriptor afd = getAssets().openFd(name);
// 使用 MediaPlayer 播放音频文件
                MediaPlayer mp = new MediaPlayer();
                try {
                    // openFd works only for assets stored uncompressed. The offset and length pick
                    // out this file's bytes inside the package.
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    mp.prepare();
                    // The player releases itself only after playback ends; if setup fails, the
                    // catch below releases it instead.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    mp.start();
                } catch (Exception e) {
                    mp.release();
                    // Rethrown only to reach the outer catch, which prints it. The finally clause
                    // still closes the descriptor first.
                    throw e;
                } finally {
                    afd.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.relativeLayout);
        setOnClickListener(R.id.relativeLayout2);
        setOnClickListener(R.id.tv_register_protocal);
        setOnClickListener(R.id.tv_register_private);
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
            case R.id.relativeLayout:
                // Built afresh on each tap with the listener attached before loginWx, so the
                // callbacks below arrive on this activity.
                wxLogin = new WxLogin(this);
                wxLogin.setLoginListener(this);
                if(!checked){
                    ToastUtils.showShortToast(R.string.c_login_qxxyd);
                }else{
                    // This loading is hidden in onErrorWx, onCancelWx, and in onCompleteWx when
                    // no code comes back.
                    getLoading().showLoading(null);
                    wxLogin.loginWx();
                }
                break;
            case R.id.relativeLayout2:
                // Code login is not gated here; the consent state travels to
                // CLoginAuthCodeActivity as the boolean extra "type".
                UiHelper.with(this).put("type",checked).startActivity(CLoginAuthCodeActivity.class);
                break;
            case R.id.tv_register_protocal:
                UiHelper.with(this).put("key_url", "http://static.vendor.example/v4app/agreement/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.pdf").put("key_title", "用户协议").startActivity(PdfActivity.class);
                break;
            case R.id.tv_register_private:
                UiHelper.with(this).put("key_url", "http://static.vendor.example/v4app/agreement/%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE.pdf").put("key_title", "隐私政策").startActivity(PdfActivity.class);
                break;
        }

    }

    @Override
    protected void initData() {
        super.initData();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, results meant for the share and login SDK would not reach it.
        ShareLoginHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onStartWx() {

    }

    @Override
    public void onCompleteWx(AuthModel authModel) {
        // Only whether a code arrived is logged; the code itself is masked.
        Log.i("zphs","微信code:"+ (authModel.code != null ? "***" : null));
        if (authModel.code==null) {
            getLoading().hindLoading(null);
            ToastUtils.showShortToast("微信登录失败请重试!");
        }else {
            // The same code is also handed to CBDingPhoneActivity if the server asks for a phone
            // number.
            req(PathRouter.user_login, new JSONObject() {{
                put("wxCode", authModel.code);
                put("role", Constant.ROLE);
            }}, null, DelLoginByPhoneBean.class, new DataCallback<DelLoginByPhoneBean>(){
                @Override
                public void data(DelLoginByPhoneBean delLoginByPhoneBean) {
                    if(delLoginByPhoneBean!=null){
                        // When goMobile is true, the phone-binding screen opens on top and this
                        // screen stays. Otherwise this screen is finished and the home activity
                        // opens.
                        if(delLoginByPhoneBean.goMobile){
                            UiHelper.with(CLoginActivity.this).put("wxCode", authModel.code).startActivity(CBDingPhoneActivity.class);
                        }else{
                            UiHelper.with(CLoginActivity.this).finish().startActivity(CHomeActicity.class);
                        }
                    }
                }

                @Override
                public void basebean(BaseBean baseBean) {
                    super.basebean(baseBean);
                }
            });
        }
    }

    @Override
    public void onErrorWx() {
        getLoading().hindLoading(null);
    }

    @Override
    public void onCancelWx() {
        getLoading().hindLoading(null);
    }
}
