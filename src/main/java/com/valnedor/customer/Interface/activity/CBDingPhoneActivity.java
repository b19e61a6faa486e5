/*
 * Binds a mobile number to an account using an SMS code and a `wxCode` taken from the launching
 * Intent, then opens the home screen. `initClick` registers the click targets and subscribes to
 * `getDelViewModel().routerata`. `onClick` re-reads both input fields on every tap, validates
 * them, and calls `req` with either `user_sendSmsOfRegister` or `user_register`. The register
 * callback pushes its `DelLoginByPhoneBean` into `routerata`, and the observer set up in
 * `initClick` does the navigation. That observer must therefore be registered before any register
 * response arrives.
 */
package com.valnedor.customer.Interface.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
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

/**
 * 类描述：用户登陆页<br>
 */
@BindLayout(R.layout.a_activity_c_login_bdphone)
@BindAction(
        actionNead = true,
        actionBackImage = R.mipmap.ic_work_black_back,
        actionBackground = R.color.lib_white,
        actionTitleColor = R.color.lib_black
)
@BindActivityInit(ActivityInitHelper2.class)
public class CBDingPhoneActivity extends HXBaseActivity {


    private EditText etPhone;
    private EditText ed_code;
    private TextView tvCode;
    /**
     * Created in `initView` with this activity. It is used only after a send-code response with
     * code 0, to run a countdown on `tvCode`.
     */
    private CodeHelper codeHelper;
    /**
     * `phone` and `code` are refreshed from the trimmed fields at the start of every `onClick`, so
     * the JSON bodies built below capture the values of that tap.
     */
    private String phone;
    private String code;

    @Override
    protected void initView() {
        super.initView();

        etPhone = findViewById(R.id.etPhone);
        ed_code = findViewById(R.id.ed_code);
        tvCode = findViewById(R.id.tv_getcode);
        codeHelper = new CodeHelper(this);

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
        // This activity is passed directly as the listener, so taps reach `onClick` with the id
        // `R.id.tv_getcode`.
        tvCode.setOnClickListener(this);

        // Fires when the register callback posts a bean. It logs the bean as JSON, finishes this
        // screen, starts `CHomeActicity`, and also asks `AppManager` to finish `CLoginActivity`.
        getDelViewModel().routerata.observe(this, loginBean -> {
            LogUtils.d("loginByPhone==livedata1==" + JSONObject.toJSONString(loginBean));
            UiHelper.with(this)
                    .finish()
                    .startActivity(CHomeActicity.class);
            AppManager.get().finishActivity(CLoginActivity.class);
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        phone = etPhone.getText().toString().trim();
        code = ed_code.getText().toString().trim();
        switch (v.getId()) {

            case R.id.btn_login:

                // An empty number or one that `Utils.isMobile` rejects shows the same toast. The
                // `break` then leaves the switch without sending any request.
                if (TextUtils.isEmpty(phone) || !Utils.isMobile(phone)) {
                    ToastUtils.showLongToast(R.string.c_login_qsrhfsjh);
                    break;
                }

                // The code is only checked for emptiness; its length and format are left to the
                // server.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLongToast("验证码不能为空");
                    break;
                }


                req(

                        PathRouter.user_register,

                        new JSONObject() {
                            {
                                put("mobile", phone);
                                put("code", code);
                                // `wxCode` comes from the Intent extra; `getStringExtra` yields
                                // null when the launcher did not supply it.
                                put("wxCode", getIntent().getStringExtra("wxCode"));
                                put("role", Constant.ROLE);
                            }
                        },

                        null,

                        DelLoginByPhoneBean.class,

                        new DataCallback<DelLoginByPhoneBean>() {
                            @Override
                            public void data(DelLoginByPhoneBean loginBean) {
                                // Only this success path forwards the bean, into `routerata`, so
                                // the observer in `initClick` handles the navigation.
                                super.liveData(getDelViewModel().routerata, loginBean);
                            }

                            @Override
                            public void basebean(BaseBean baseBean) {
                                super.basebean(baseBean);
                            }

                        }
                );

                break;

            case R.id.tv_getcode:

                // `return` here ends `onClick` just as `break` would, since nothing follows the
                // switch.
                if (TextUtils.isEmpty(phone) || !Utils.isMobile(phone)) {
                    ToastUtils.showLongToast(R.string.c_login_qsrhfsjh);
                    return;
                }

                req(

                        PathRouter.user_sendSmsOfRegister,

                        new JSONObject() {
                            {
                                put("mobile", phone);
                            }
                        },

                        null,

                        BaseBean.class,

                        new DataCallback<BaseBean>() {
                            @Override
                            public void basebean(BaseBean baseBean) {
                                super.basebean(baseBean);

                                // The countdown starts only on code 0; any other code leaves
                                // `tvCode` untouched by this callback.
                                if (baseBean.code == 0) {

                                    codeHelper.codeTime(tvCode, getResources().getString(R.string.c_login_hqyzm));
                                }
                            }
                        }

                );

                break;
            case R.id.tv_register_protocal:
                // Opens `PdfActivity`, passing the document address and its title as the `key_url`
                // and `key_title` extras.
                UiHelper.with(this)
                        .put("key_url", "http://static.vendor.example/agreement/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.pdf")
                        .put("key_title", "用户协议").startActivity(PdfActivity.class);
                break;
            case R.id.tv_register_private:
                // Same launch as the user agreement, but with the privacy policy document and
                // title.
                UiHelper.with(this)
                        .put("key_url", "http://static.vendor.example/agreement/%E9%9A%90%E7%A7%81%E5%8D%8F%E8%AE%AE.pdf")
                        .put("key_title", "隐私政策").startActivity(PdfActivity.class);
                break;
        }
    }

}
