/*
 * Rebinds the account's WeChat login after SMS verification. onResume copies the support number
 * from HomeMeanager's cached home data into a label and into PhoneDialog, which the rlNumber row
 * opens. Tapping tvCode asks the server for an SMS code and starts a countdown on code 0. Tapping
 * tvOk reads the typed code, asks for confirmation, then starts a WeChat authorization through
 * WxLogin with this activity as its listener. onCompleteWx receives the result and posts the saved
 * SMS code with the WeChat code. onActivityResult forwards every result to ShareLoginHelper, and
 * the code field carries the SMS code from the click to the callback.
 */
package com.valnedor.customer.Interface.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
import com.valnedor.liblibrary.utils.ToastUtils;
import com.lib.pay.um.ShareLoginHelper;
import com.lib.pay.um.login.AuthModel;
import com.lib.pay.um.login.LoginListener;
import com.lib.pay.um.login.WxLogin;

/**
 * 换绑微信
 */
@BindAction(
        actionNead = true,
        actionTitle = R.string.c_hbwxh,//标题
        actionTitleColor = R.color.lib_black,
        actionBackground = R.color.lib_white,
        actionBackImage = R.mipmap.ic_miniclose
)
@BindLayout(R.layout.a_activity_c_intie_wx)
@BindActivityInit(ActivityInitHelper2.class)
public class IntieWXActivity extends HXBaseActivity implements LoginListener {
    private TextView tvNumber, textView30;
    private EditText etButler;
    private TextView tvOk;
    private CodeHelper codeHelper;
    private TextView tvphone;
    private TextView tvCode;
    String phone;
    private PhoneDialog phoneDialog;
    /**
     * This is saved when tvOk is clicked and read later in onCompleteWx, so it is always set
     * before getWx runs.
     */
    private String code;
    private WxLogin wxLogin;

    @Override
    protected void initView() {
        super.initView();
        phoneDialog = new PhoneDialog(this);
        tvNumber = findViewById(R.id.tvNumber);
        textView30 = findViewById(R.id.textView30);
        etButler = findViewById(R.id.etButler);
        tvOk = findViewById(R.id.tvOk);
        // tvOk gets its listener here, while rlNumber and tvCode are registered in initClick.
        tvOk.setOnClickListener(this);
        // A fixed notice text is shown in textView30; this class sets it once and never changes
        // it.
        textView30.setText("在您输入手机验证码，并点击“确认注销账户”按键后，您在由示例网络技术公司所研发运营的网约工作平台“示例平台”移动App的自然人用户（以下简称“平台账号”）将被注销并完全删除绑定的一切个人信息。并且也默认同意及确认以下事项：\n" +
                "\n" +
                "1.账号无异常记录,且账号无相关注销记录\n" +
                "\n" +
                "2.自愿放弃账户内的资产和虚拟权益(包括但不限于尚未使用完毕或尚未提现出来的平台内虚拟货币、钱包余额、虚拟物品和道具、认证资格、认证等级、评价、积分、卡券、成长值、签到利益、工时奖励、抽奖资格、会员权益，及任何其他现有或未来权益)\n" +
                "\n" +
                "3.账号内无未完成状态或完成未满7天的订单\n" +
                "\n" +
                "4.账号无纠纷且最后一个纠纷处理完成之日已超过7天\n" +
                "\n" +
                "5.账号处于正常使用状态,没有被限制使用\n" +
                "\n" +
                "6、平台账号一旦注销将无法恢复，您与示例平台签署的任何协议或约定，包括但不限于《示例平台App用户协议》、《示例平台App用户隐私政策》将自账号注销之日起立即终止。\n" +
                "\n" +
                "如果您的账户不满足注销条件或者有任何疑问，您可以联系官方客服协助处理。");
        tvCode = findViewById(R.id.tvCode);
        tvphone = findViewById(R.id.tvphone);
        codeHelper = new CodeHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cache is read on every resume; when no home data is cached yet, the number, the
        // dialog and the prompt are left as they were.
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
        // super.onClick is not called, so only the three ids in this switch get any handling.
        switch (v.getId()) {
            case R.id.rlNumber:
                phoneDialog.show();
                break;
            case R.id.tvCode:
                sendSmsOfLogOff();
                break;
            case R.id.tvOk:
                code = etButler.getText().toString().trim();
                // Only emptiness is checked; any non-empty code moves on to the confirmation
                // dialog.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToast("请正确输入验证码!");
                    return;
                }
                new EnsureDialog(this)
                        .setTitle("系统提示")
                        .setContent("您确定换绑微信吗?")
                        .setEnsureText("确定")
                        .setCancelText("取消")
                        .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                            @Override
                            public void selected(boolean ensure) {
                                // The WeChat authorization starts only when the listener reports
                                // true.
                                if (ensure) {
                                    getWx();
                                }
                            }
                        })
                        .show();
                break;
        }

    }

    /**
     * A new WxLogin is made on each attempt with this activity as its listener. The loading shown
     * here is hidden in onErrorWx, onCancelWx, and in onCompleteWx when no code comes back.
     */
    private void getWx() {
        wxLogin = new WxLogin(this);
        wxLogin.setLoginListener(this);
        getLoading().showLoading(null);
        wxLogin.loginWx();
    }

    /**
     * Posts the SMS code as code and the WeChat authorization code as wxCode to the WeChat rebind
     * path.
     */
    private void logOff(String code, String wxCode) {
        req(PathRouter.user_wxRebind, new JSONObject() {{
            put("code", code);
            put("wxCode", wxCode);
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                // On code 0 the screen closes; any other code shows the server's msg as a toast.
                if (baseBean.code == 0) {
                    ToastUtils.showShortToast("换绑成功!");
                    finish();
                } else {
                    ToastUtils.showShortToast(baseBean.msg);
                }
            }
        });
    }

    private void sendSmsOfLogOff() {
        // The request is sent with an empty body, so it carries no phone number.
        req(PathRouter.user_sendSmsOfChangeWx, new JSONObject() {{
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                if (baseBean.code == 0) {
                    // The countdown runs on tvCode, and the literal label is passed with it.
                    codeHelper.codeTime(tvCode, "获取验证码");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed on to ShareLoginHelper for the third-party login flow.
        ShareLoginHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onStartWx() {

    }

    @Override
    public void onCompleteWx(AuthModel authModel) {
        // 授权码不写入日志，只记录是否拿到
        Log.i("zphs", "微信code:" + (authModel.code != null));
        // A null code ends the attempt here with the loading hidden and a retry toast; otherwise
        // the loading stays shown while logOff runs.
        if (authModel.code == null) {
            getLoading().hindLoading(null);
            ToastUtils.showShortToast("微信换绑失败请重试!");
            return;
        }
        // Uses the SMS code saved at the tvOk click, not a fresh read of the field.
        logOff(code, authModel.code);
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
