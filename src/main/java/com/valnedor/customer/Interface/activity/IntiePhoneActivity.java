/*
 * Lets the user move the account to a new mobile number in two steps. Tapping the get-code label
 * sends an SMS request for the typed number and, on code 0, starts a countdown on that label
 * through CodeHelper. Tapping the submit button asks for confirmation and then posts the number
 * together with the typed code. Both click paths read the phone and code fields into shared fields
 * on every click, and the request bodies capture those fields. A code-0 reply to the rebind
 * request shows a toast and closes the screen.
 */
package com.valnedor.customer.Interface.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.helper.CodeHelper;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.valnedor.liblibrary.utils.Utils;

/**
 * 换绑手机号
 */
@BindAction(
        actionNead = true,
        actionTitle = R.string.c_hbsjh,//标题
        actionTitleColor = R.color.lib_black,
        actionBackground = R.color.lib_white,
        actionBackImage = R.mipmap.ic_miniclose
)
@BindLayout(R.layout.a_activity_c_intie_authcode)
@BindActivityInit(ActivityInitHelper2.class)
public class IntiePhoneActivity extends HXBaseActivity {
    /**
     * These are set on every click from the text fields, so they hold the input as it was at the
     * most recent click.
     */
    private String code;
    private CodeHelper codeHelper;
    private String phone;
    private EditText etPhone;
    private Button btn_login;
    private EditText ed_code;
    private TextView tvCode;

    @Override
    protected void initView() {
        super.initView();
        etPhone = findViewById(R.id.etPhone);
        ed_code = findViewById(R.id.ed_code);
        tvCode = findViewById(R.id.tv_getcode);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        // CodeHelper is given this activity; its codeTime method later runs the countdown on
        // tvCode.
        codeHelper = new CodeHelper(this);

    }

    @Override
    protected void initClick() {
        super.initClick();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both fields are read before the switch, whichever view was tapped, so both branches see
        // the current input with surrounding whitespace trimmed.
        phone = etPhone.getText().toString().trim();
        code = ed_code.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_login:
                new EnsureDialog(this)
                        .setTitle("系统提示")
                        .setContent("您确定换绑手机号吗？")
                        .setEnsureText("取消")
                        .setCancelText("确认")
                        .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                            @Override
                            public void selected(boolean ensure) {
                                // The rebind request goes out only when the listener reports
                                // false, not true.
                                if (!ensure) {
                                    // The double-brace JSONObject is an anonymous subclass whose
                                    // initializer copies mobile and code from the fields as they
                                    // stand when the request is built.
                                    req(PathRouter.user_mobileRebind, new JSONObject() {{
                                        put("mobile", phone);
                                        put("code", code);
                                    }}, null, BaseBean.class, new DataCallback<BaseBean>() {
                                        @Override
                                        public void basebean(BaseBean baseBean) {
                                            super.basebean(baseBean);
                                            // Only code 0 is acted on here; for other codes only
                                            // what DataCallback.basebean does through super
                                            // applies.
                                            if (baseBean.code == 0) {
                                                ToastUtils.showShortToast("换绑成功!");
                                                finish();
                                            }
                                        }
                                    });
                                }
                            }
                        })
                        .show();
                break;
            case R.id.tv_getcode:
                // A blank number, or one that Utils.isMobile rejects, shows a hint and returns
                // before any request is made.
                if (TextUtils.isEmpty(phone) || !Utils.isMobile(phone)) {
                    ToastUtils.showLongToast(R.string.c_login_qsrhfsjh);
                    return;
                }
                req(PathRouter.user_sendSmsOfChangeMobile, new JSONObject() {{
                    put("mobile", phone);
                }}, null, BaseBean.class, new DataCallback<BaseBean>() {
                    @Override
                    public void basebean(BaseBean baseBean) {
                        super.basebean(baseBean);
                        if (baseBean.code == 0) {
                            // The countdown starts only after the server accepts the send, and the
                            // get-code label string is passed along with the view.
                            codeHelper.codeTime(tvCode, getResources().getString(R.string.c_login_hqyzm));
                        }
                    }
                });
                break;
        }

    }


}
