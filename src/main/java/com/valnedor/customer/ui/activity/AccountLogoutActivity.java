/*
 * Deletes the signed-in account after SMS verification and a confirm dialog. initView binds the
 * views, fills in the terms text and creates the CodeHelper. onResume fills the customer-service
 * number from HomeMeanager. Tapping tvCode requests an SMS code and starts the countdown once the
 * server replies with code 0. Tapping tvOk checks that a code was typed, asks for confirmation,
 * then calls logOff. On success, logOff closes the other screens, finishes this one and opens
 * login.
 */
package com.valnedor.customer.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.CHomeActicity;
import com.valnedor.customer.Interface.activity.CLoginActivity;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.helper.CodeHelper;
import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.dialog.PhoneDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.anotate.BindLoading;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.ui.AppManager;
import com.valnedor.liblibrary.ui.loading.DialogHelper;
import com.valnedor.liblibrary.utils.ToastUtils;

@BindAction(actionBackImage = R.mipmap.ic_work_black_back,
        actionNead = true,
        actionTitle = R.string.work_string_accountlogout)
@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.setting_act_person_accountlogout)
@BindLoading(DialogHelper.class)
public class AccountLogoutActivity extends HXBaseActivity {
    /**
     * Created once in initView; onResume hands it the current service number each time the screen
     * comes back.
     */
    private PhoneDialog phoneDialog;
    private TextView textView30;
    private TextView tvphone;
    private TextView tvNumber;
    private TextView tvCode;
    private EditText etButler;
    private TextView tvOk;
    String phone;

    @Override
    protected void initView() {
        super.initView();
        phoneDialog = new PhoneDialog(AccountLogoutActivity.this);
        tvNumber = findViewById(R.id.tvNumber);
        textView30 = findViewById(R.id.textView30);
        etButler = findViewById(R.id.etButler);
        tvOk = findViewById(R.id.tvOk);
        tvOk.setOnClickListener(this);
        // The terms say that assets and rights in the account are given up, that no open orders or
        // disputes may remain, and that deletion cannot be undone.
        textView30.setText("在您输入手机验证码，并点击“确认注销账户”按键后，您在由示例企业所研发运营的网约工作平台“小包智工”移动App的自然人用户（以下简称“智工账号”）将被注销并完全删除绑定的一切个人信息。" +
                        "并且也默认同意及确认以下事项：\n\n" +
                        "1.账号无异常记录,且账号无相关注销记录\n\n" +
                        "2.自愿放弃账户内的资产和虚拟权益(包括但不限于尚未使用完毕或尚未提现出来的平台内虚拟货币、钱包余额、虚拟物品和道具、认证资格、认证等级、评价、积分、卡券、成长值、签到利益、工时奖励、抽奖资格、会员权益，及任何其他现有或未来权益)\n\n" +
                        "3.账号内无未完成状态或完成未满7天的订单\n\n" +
                        "4.账号无纠纷且最后一个纠纷处理完成之日已超过7天\n\n" +
                        "5.账号处于正常使用状态,没有被限制使用" +
                        "\n\n6、智工账号一旦注销将无法恢复，您与小包智工签署的任何协议或约定，包括但不限于《小包智工App用户协议》、《小包智工App用户隐私政策》将自账号注销之日起立即终止。" +

                "\n\n如果您的账户不满足注销条件或者有任何疑问，您可以联系官方客服协助处理。");

        tvCode = findViewById(R.id.tvCode);
        tvphone = findViewById(R.id.tvphone);
        // Must exist before the first tvCode tap, because the SMS callback uses it to start the
        // countdown.
        codeHelper = new CodeHelper(this);
    }

    private CodeHelper codeHelper;

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the number stays current; if no home data is loaded, it
        // returns early and leaves tvNumber and tvphone as the layout set them.
        CHomeData data = HomeMeanager.get().getcHomeData();
        if (data == null) return;
        tvNumber.setText(data.kfMobile);
        phoneDialog.setPhone(data.kfMobile);
        tvphone.setText("请输入绑定的手机号收到的验证码");
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.rlNumber);
        setOnClickListener(tvCode);
    }

    @Override
    public void onClick(View v) {
        // Handles rlNumber and tvCode from initClick and tvOk from its listener in initView.
        int i = v.getId();
        if (i == R.id.rlNumber) {
            phoneDialog.show();
        } else if (i == R.id.tvCode) {
            sendSmsOfLogOff();
        } else if (i == R.id.tvOk) {
            // The input is trimmed, so a code of only spaces counts as empty and shows a toast
            // instead of the dialog.
            String code = etButler.getText().toString().trim();

            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShortToast("请正确输入验证码!");
                return;
            }
            // Deletion runs only when the user picks the ensure button; cancelling does nothing
            // and keeps the typed code.
            new EnsureDialog(AccountLogoutActivity.this)
                    .setTitle("系统提示").setContent("您确定注销账户吗?")
                    .setEnsureText("确定").setCancelText("取消")
                    .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                        @Override
                        public void selected(boolean ensure) {
                            if (ensure) {
                                logOff(code);
                            }
                        }
                    }).show();
        }

    }

    /**
     * 注销用户信息
     */
    private void logOff(String code) {
        // Posts only the typed code in the body, built with an anonymous JSONObject subclass whose
        // initializer block calls put. The third argument is passed as null.
        req(PathRouter.user_logOff, new JSONObject() {
            {
                put("code", code);
            }
        }, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean data) {
                // Only a reply with code 0 counts as success; other codes leave the user on this
                // screen with no message from this callback.
                if (data.code == 0) {
                    ToastUtils.showShortToast("注销成功!");
                    // Closes every other screen, then finishes this one and opens login, so back
                    // cannot return to any screen of the deleted account.
                    finishOtherActivities();
                    UiHelper.with(AccountLogoutActivity.this)
                            .finish()
                            .startActivity(CLoginActivity.class);
                    // Also closes the home screen by class through AppManager, so it is not left
                    // behind the login screen.
                    AppManager.get().finishActivity(CHomeActicity.class);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendSmsOfLogOff() {
        // Sends an empty JSON body; the request carries no phone number from this screen.
        req(PathRouter.user_sendSmsOfLogOff, new JSONObject() {
        }, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean data) {
                if (data.code == 0) {
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves tvCode ready to be tapped again.
                    codeHelper.codeTime(tvCode, "获取验证码");
                }
            }
        });
    }


}
