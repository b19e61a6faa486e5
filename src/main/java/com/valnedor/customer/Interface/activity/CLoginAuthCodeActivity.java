/*
 * Runs phone-number plus SMS-code sign-in for the customer app. A click on the code link asks the
 * server to send a code and starts a countdown when the send succeeds. A click on login posts the
 * mobile, code and role, then pushes the reply into the view model's routerata LiveData. The
 * observer set in initClick then either opens the home screen and closes the login screens, or,
 * when the reply asks for a Wx binding, shows a popup whose confirm starts the Wx login. That
 * login ends in onCompleteWx, which registers with the same phone and code plus the Wx code and
 * feeds the reply back into routerata.
 */
package com.valnedor.customer.Interface.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.dialog.BDWXPopup;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.helper.CodeHelper;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.activity.PdfActivity;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.DelLoginByPhoneBean;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.ui.AppManager;
import com.valnedor.liblibrary.utils.LogUtils;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.valnedor.liblibrary.utils.Utils;
import com.blankj.utilcode.util.EncodeUtils;
import com.lib.pay.um.ShareLoginHelper;
import com.lib.pay.um.login.AuthModel;
import com.lib.pay.um.login.LoginListener;
import com.lib.pay.um.login.WxLogin;
import com.lxj.xpopup.XPopup;

import java.io.ByteArrayOutputStream;

@BindAction(actionBackImage = R.mipmap.ic_miniclose, actionNead = true, actionTitle = R.string.c_login_sjhdl, actionBackground = R.color.lib_white, actionTitleColor = R.color.lib_black)
@BindLayout(R.layout.a_activity_c_login_authcode)
@BindActivityInit(ActivityInitHelper2.class)
public class CLoginAuthCodeActivity extends HXBaseActivity implements LoginListener {


    /**
     * These are read from the inputs at the start of every click, so later callbacks such as
     * onCompleteWx see the values from the last click, not the current text.
     */
    private String phone, code;
    private TextView tvCode;
    private EditText ed_code, etPhone;
    private AppCompatCheckBox mAppCompatCheckBox;
    /**
     * Mirrors the agreement box through its change listener; sending a code, logging in and Wx
     * registering all refuse to run while it is false.
     */
    private boolean checked = false;
    private CodeHelper codeHelper;
    /**
     * Created in initView and given this activity as its listener in initClick, so initView must
     * run first.
     */
    private WxLogin wxLogin;

    @Override
    protected void initView() {
        super.initView();

        mAppCompatCheckBox = findViewById(R.id.checkbox);
        etPhone = findViewById(R.id.etPhone);
        ed_code = findViewById(R.id.ed_code);
        tvCode = findViewById(R.id.tv_getcode);
        codeHelper = new CodeHelper(this);
        wxLogin = new WxLogin(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.tv_register_protocal);
        setOnClickListener(R.id.tv_register_private);
        setOnClickListener(R.id.btn_login);
        tvCode.setOnClickListener(this);
        wxLogin.setLoginListener(this);

        mAppCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checked = b;
            }
        });
        // The login screen hands its agreement tick on as "type".
        mAppCompatCheckBox.setChecked(getIntent().getBooleanExtra("type", false));
        // Both the phone login reply and the Wx register reply arrive here, so a register reply
        // that still has goWx set shows the binding popup again.
        getDelViewModel().routerata.observe(this, new Observer<DelLoginByPhoneBean>() {
            @Override
            public void onChanged(DelLoginByPhoneBean loginBean) {
                LogUtils.d("loginByPhone==livedata1==" + JSONObject.toJSONString(loginBean));
                if (loginBean.goWx) {
                    new XPopup.Builder(CLoginAuthCodeActivity.this)
                            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                            .isViewMode(false)
                            .asCustom(new BDWXPopup(CLoginAuthCodeActivity.this, new BDWXPopup.BdwxClick() {
                                @Override
                                public void OK() {
                                    wxLogin.loginWx();
                                }
                            }))
                            .show();
                } else {
                    // Finishes this screen and also the earlier login screen held by AppManager,
                    // so going back from home returns to neither sign-in page.
                    UiHelper.with(CLoginAuthCodeActivity.this).finish().startActivity(CHomeActicity.class);
                    AppManager.get().finishActivity(CLoginActivity.class);
                }

            }

        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Read before the switch, even for the agreement links, so every click refreshes the
        // values that onCompleteWx later sends.
        phone = etPhone.getText().toString().trim();
        code = ed_code.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_register_protocal:
                UiHelper.with(this).put("key_url", "http://static.app.example/agreement/user-agreement.pdf").put("key_title", "用户协议").startActivity(PdfActivity.class);
                break;
            case R.id.tv_register_private:
                UiHelper.with(this).put("key_url", "http://static.app.example/agreement/privacy-policy.pdf").put("key_title", "隐私政策").startActivity(PdfActivity.class);
                break;
            case R.id.btn_login:
                // The checks run in a fixed order (agreement, then phone format, then code), and
                // only the first failure is shown.
                if (!checked) {
                    ToastUtils.showShortToast(R.string.c_login_qxxyd);
                } else if (TextUtils.isEmpty(phone) || !Utils.isMobile(phone)) {
                    ToastUtils.showLongToast(R.string.c_login_qsrhfsjh);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLongToast("验证码不能为空");
                } else {
                    // The loading state is set here and cleared in both data and basebean, so the
                    // indicator is turned off whichever of the two the callback invokes.
                    getDelViewModel().loaddingState.setValue(true);
                    req(PathRouter.user_login, new JSONObject() {{
                        put("mobile", phone);
                        put("code", code);
                        put("role", Constant.ROLE);
                    }}, null, DelLoginByPhoneBean.class, new DataCallback<DelLoginByPhoneBean>() {
                        @Override
                        public void data(DelLoginByPhoneBean bean) {
                            getDelViewModel().loaddingState.setValue(false);
                            // Posting into routerata hands control to the observer registered in
                            // initClick.
                            super.liveData(getDelViewModel().routerata, bean);
                        }

                        @Override
                        public void basebean(BaseBean baseBean) {
                            super.basebean(baseBean);
                            getDelViewModel().loaddingState.setValue(false);
                        }
                    });
                }

                break;

            case R.id.tv_getcode:

                // The countdown below starts only when the server reports code 0, so a failed send
                // leaves the code link as it was.
                if (!checked) {
                    ToastUtils.showShortToast(R.string.c_login_qxxyd);
                } else if (TextUtils.isEmpty(phone) || !Utils.isMobile(phone)) {
                    ToastUtils.showLongToast(R.string.c_login_qsrhfsjh);
                    return;
                } else {
                    req(PathRouter.user_sendSmsOfRegister, new JSONObject() {{
                        put("mobile", phone);
                    }}, null, BaseBean.class, new DataCallback<BaseBean>() {
                        @Override
                        public void basebean(BaseBean baseBean) {
                            super.basebean(baseBean);
                            if (baseBean.code == 0) {
                                codeHelper.codeTime(tvCode, getResources().getString(R.string.c_login_hqyzm));
                            }
                        }
                    });
                }
                break;
        }

    }

    /**
     * Compresses the logo resource to PNG bytes at quality 100 and base64-encodes them behind a
     * prefix. It then passes the result as the extra argument of req, together with two card
     * fields and a null callback.
     */
    private void delfile() {
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.logo)).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        String picture = "jpg@" + EncodeUtils.base64Encode2String(baos.toByteArray());
        Log.i("zphs", picture);
        req(PathRouter.check_cardAndLivenessCheck, new JSONObject() {{
            put("cardName", "王二");
            put("cardNum", "123456789987654321");
        }}, picture, null, null);
    }

    @Override
    public void onStartWx() {

    }

    @Override
    public void onCompleteWx(AuthModel authModel) {
        // A null code means the Wx side returned no authorization, so nothing is sent to the
        // server.
        if (authModel.code == null) {
            ToastUtils.showShortToast("微信授权失败请重试!");
            return;
        }
        // Repeats the login button's three checks, because the agreement state or the values
        // captured at the last click may not allow registering.
        if (!checked) {
            ToastUtils.showShortToast(R.string.c_login_qxxyd);
            return;
        } else if (TextUtils.isEmpty(phone) || !Utils.isMobile(phone)) {
            ToastUtils.showLongToast(R.string.c_login_qsrhfsjh);
            return;
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showLongToast("验证码不能为空");
            return;
        }
        // Registers with the Wx code attached. The reply goes through routerata like a normal
        // login, but unlike the login button this path never sets or clears the loading state.
        req(PathRouter.user_register, new JSONObject() {{
            put("mobile", phone);
            put("code", code);
            put("wxCode", authModel.code);
            put("role", Constant.ROLE);
        }}, null, DelLoginByPhoneBean.class, new DataCallback<DelLoginByPhoneBean>() {
            @Override
            public void data(DelLoginByPhoneBean bean) {
                super.liveData(getDelViewModel().routerata, bean);
            }

            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
            }
        });

    }

    @Override
    public void onErrorWx() {

    }

    @Override
    public void onCancelWx() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to ShareLoginHelper so the login helper can handle results
        // delivered to this activity.
        ShareLoginHelper.onActivityResult(this, requestCode, resultCode, data);

    }
}
