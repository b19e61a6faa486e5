/*
 * Lets the user withdraw their balance through one of two channels, "wx" or "zfb". initData
 * fetches the withdrawable and blocked amounts, the explanation text and whether Alipay is bound.
 * The tvOk click checks the entered amount against that balance and posts it to account_withDraw.
 * Picking "zfb" while unbound opens a confirm dialog and fetches an auth string, then runs the
 * Alipay AuthTask on a worker thread and hands its result back through mHandler. A successful
 * result is posted to user_ali_auth, and the detail is reloaded to refresh bindZfb. The fields
 * account, desc and bindZfb are set only once the detail response arrives.
 */
package com.valnedor.customer.Interface.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.valnedor.card.jmface.ToastUtil;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.dialog.EnsureDialog;
import com.valnedor.customer.ui.dialog.PhoneDialog;
import com.valnedor.customer.ui.dialog.WithDrawTipDialog;
import com.valnedor.customer.ui.mvvm.api.bean.AliauthStr;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;
import com.valnedor.customer.ui.mvvm.api.bean.WitgdrawalBean;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.lib.pay.alipay.AuthResult;
import com.lib.pay.um.MobclickHelper;

import java.util.Map;

@BindAction(actionNead = true, actionBackImage = R.mipmap.ic_work_black_back)
@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.work_activity_money_cz)
public class WithdrawalActivity extends HXBaseActivity {

    private static final int SDK_PAY_FLAG = 1;
    /**
     * The Message what value that tags the Alipay auth result sent from the worker thread.
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Explanation text for the blocked amount, taken from cantWithdrawMsg. It starts empty, so the
     * tip dialog can be built before the detail arrives.
     */
    private String desc = "";

    private WithDrawTipDialog mWithDrawTipDialog;

    private PhoneDialog mPhoneDialog;
    private LinearLayout ll_zfb;
    private ImageView is_wxckb;
    private ImageView is_zfbckb;
    private EditText etMoney;
    private TextView tv_money;
    private TextView tvPhone;
    private TextView tv_all_withdraw;
    private TextView tv_all;
    /**
     * Withdrawable amount as text, taken from canWithdraw. It fills the field for the "all" button
     * and is the upper bound in the tvOk check.
     */
    private String account;
    private String frozon;
    /**
     * Stays false until the detail response reports a binding, so until then the zfb paths ask the
     * user to bind.
     */
    private boolean bindZfb=false;

    /**
     * Value sent as withDrawChannel. It defaults to "wx" and changes only on ll_wx and ll_zfb
     * clicks.
     */
    private String withDrawChannel = "wx";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // resultStatus为“9000”且result_code为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // Passes the successful result on so its auth code can be sent to the
                        // server.
                        bdauth(authResult);

                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showLongToast("授权失败，请重试。"+resultStatus);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        ll_zfb = findViewById(R.id.ll_zfb);
        is_wxckb = findViewById(R.id.is_wxckb);
        is_zfbckb = findViewById(R.id.is_zfbckb);
        etMoney = findViewById(R.id.etMoney);
        tv_money = findViewById(R.id.tv_money);
        tvPhone = findViewById(R.id.tvPhone);
        tv_all_withdraw = findViewById(R.id.tv_all_withdraw);
        tv_all = findViewById(R.id.tv_all);
        mPhoneDialog = new PhoneDialog(this);


        MobclickHelper.onEvent(this,"page_withdraw");


        // The Alipay row is shown or hidden from cached home data. If nothing is cached, the row
        // keeps the visibility set in the layout.
        CHomeData cHomeData = HomeMeanager.get().getcHomeData();
        if (cHomeData != null) {
            if (cHomeData.supportZfb==false){
                ll_zfb.setVisibility(View.GONE);
            }else {
                ll_zfb.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initClick() {
        super.initClick();
        this.setOnClickListener(R.id.tvOk);
        this.setOnClickListener(R.id.tv_all_withdraw);
        this.setOnClickListener(R.id.tv_all);
        this.setOnClickListener(R.id.tvPhone);
        this.setOnClickListener(R.id.ll_wx);
        this.setOnClickListener(R.id.ll_zfb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wx:
                withDrawChannel = "wx";
                // Swaps the two icons so that only the chosen channel appears selected.
                Glide.with(mContext).asBitmap().load(R.mipmap.ic_work_pay_type_select).into(is_wxckb);
                Glide.with(mContext).asBitmap().load(R.mipmap.ic_work_pay_type_onselect).into(is_zfbckb);
               break;
            case R.id.tv_all://全部提现
                etMoney.setText(account);
                // Puts the caret after the filled-in amount.
                etMoney.setSelection(etMoney.length());
                break;
            case R.id.tv_all_withdraw:
                // The dialog is normally built in cGetCWithDrawDetail. This lazy build covers taps
                // that come before the response, using whatever desc holds at that moment.
                if (mWithDrawTipDialog == null) {
                    mWithDrawTipDialog = new WithDrawTipDialog(WithdrawalActivity.this, desc);
                }
                mWithDrawTipDialog.show();
                break;
            case R.id.tvPhone://联系客服
                mPhoneDialog.show();
                break;

            case R.id.ll_zfb:
               withDrawChannel = "zfb";
                Glide.with(mContext).asBitmap().load(R.mipmap.ic_work_pay_type_select).into(is_zfbckb);
                Glide.with(mContext).asBitmap().load(R.mipmap.ic_work_pay_type_onselect).into(is_wxckb);

                // Choosing Alipay starts the binding flow at once. getauthStr returns straight
                // away when an account is already bound.
                getauthStr();

                break;

            case R.id.tvOk:

                MobclickHelper.onEvent(this,"btn_withdraw");

                String s = etMoney.getText().toString();
                try {
                    // Both strings are parsed as doubles, and an empty or non-numeric entry throws
                    // into the catch. Example: entry "150" with account "100" gives 150 > 100, so
                    // the over-limit toast shows and nothing is sent.
                    if (Double.valueOf(s) > Double.valueOf(account)) {
                        ToastUtil.show(this, "提现金额超限");
                        return;
                    }
                    if (withDrawChannel.equals("zfb")){
                        // With no Alipay binding, the binding flow starts instead of a withdrawal.
                        // The user has to tap again once binding succeeds.
                        if (!bindZfb){
                            ///需绑定支付宝
                            getauthStr();
                            return;
                        }
                        ///提现
                        withDraw();
                    }else {
                        ///提现
                        withDraw();
                    }
                }catch (Exception e){
                    // Any exception from the block above lands here, not only parse errors, and is
                    // reported as a format error.
                    ToastUtils.showShortToast("金额格式错误");
                }
                break;

        }
    }

    private void withDraw() {

        // Loading is cleared in basebean. The screen closes only when code is 0; otherwise it
        // stays open with no message here.
        getDelViewModel().loaddingState.setValue(true);
        req(PathRouter.account_withDraw, new JSONObject() {{
            put("withDrawChannel", withDrawChannel);
            // The raw text is sent as entered, not the parsed double, so "50.00" goes out as
            // "50.00".
            put("srcFee", etMoney.getText().toString());
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                getDelViewModel().loaddingState.setValue(false);
                if (baseBean.code == 0) {
                    ToastUtils.showShortToast("提现成功!");

                    // Closes the screen and sets a result for the caller.
                    UiHelper.with(WithdrawalActivity.this)
                            .finish()
                            .setResult();
                }
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();

        cGetCWithDrawDetail();
    }

    private void cGetCWithDrawDetail() {
        // Empty request body, and no loading flag is raised for this call.
        req(PathRouter.account_cGetCWithDrawDetail, new JSONObject() {{
        }}, null, WitgdrawalBean.class, new DataCallback<WitgdrawalBean>() {
            @Override
            public void data(WitgdrawalBean witgdrawalBean) {
                super.data(witgdrawalBean);
                if (witgdrawalBean != null) {
                    account = witgdrawalBean.canWithdraw;
                    frozon = witgdrawalBean.cantWithdraw;
                    desc = witgdrawalBean.cantWithdrawMsg;
                    // Example: a canWithdraw of "80" produces the hint 可提现金额80元.
                    etMoney.setHint(TextUtils.concat("可提现金额", witgdrawalBean.canWithdraw, "元"));
                    // The blocked-amount line and its tip button appear only when cantWithdraw is
                    // non-empty.
                    if (!TextUtils.isEmpty(frozon)) {
                        tv_money.setText(TextUtils.concat("有", frozon, "元不可提现"));
                        tv_money.setVisibility(View.VISIBLE);
                        tv_all_withdraw.setVisibility(View.VISIBLE);
                    } else {
                        tv_money.setVisibility(View.GONE);
                        tv_all_withdraw.setVisibility(View.GONE);
                    }
                    CHomeData cHomeData = HomeMeanager.get().getcHomeData();
                    // Without cached home data the method stops here. The phone text, the rebuilt
                    // dialog and bindZfb are then not updated, and bindZfb keeps its earlier
                    // value.
                    if (cHomeData == null) {
                        return;
                    }
                    tvPhone.setText(String.format("客服电话：%s", cHomeData.kfMobile));

                    mPhoneDialog.setPhone(cHomeData.kfMobile);

                    // Rebuilt on every response so the dialog carries the latest desc.
                    mWithDrawTipDialog = new WithDrawTipDialog(WithdrawalActivity.this, desc);

                    // After a successful bdauth, this reload is what sets bindZfb to true.
                    bindZfb = witgdrawalBean.bindZfb;
                }
            }
        });
    }


    private void getauthStr() {

        // When already bound, nothing happens, so later ll_zfb clicks only switch the channel.
        if (bindZfb){
            return;
        }

        new EnsureDialog(this)
                .setTitle("系统提示")
                .setContent("您未绑定支付宝，即将前往绑定")
                .setEnsureText("确认")
                .setCancelText("我再想想")
                .setSelectedListener(new EnsureDialog.OnEnsureListener() {
                    @Override
                    public void selected(boolean ensure) {
                        if (ensure){
                            // The auth string is requested only after the user confirms.
                            // Cancelling does nothing, and the channel stays "zfb".
                            req(PathRouter.user_ali_authStr, new JSONObject() {{
                            }}, null, AliauthStr.class, new DataCallback<AliauthStr>() {
                                @Override
                                public void data(AliauthStr aliauthStr) {
                                    super.data(aliauthStr);
                                    // A null response or an empty authStr ends the flow without
                                    // any message.
                                    if (aliauthStr!=null&&!TextUtils.isEmpty(aliauthStr.authStr)){
                                        /**
                                         * 支付宝授权参数
                                         */
                                        String authInfo = aliauthStr.authStr;
                                        // authV2 blocks until the Alipay flow finishes, so it runs
                                        // on a new thread instead of the main thread.
                                        Runnable authRunnable = new Runnable() {

                                            @Override
                                            public void run() {
                                                // 构造AuthTask 对象
                                                AuthTask authTask = new AuthTask(WithdrawalActivity.this);
                                                // 调用授权接口，获取授权结果
                                                Map<String, String> result = authTask.authV2(authInfo, true);

                                                Message msg = new Message();
                                                msg.what = SDK_AUTH_FLAG;
                                                msg.obj = result;
                                                // Sent to mHandler so that the result is handled
                                                // back on the main thread.
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        // 在子线程中调用授权
                                        Thread authThread = new Thread(authRunnable);
                                        authThread.start();
                                    }
                                }
                            });

                        }
                    }
                }).show();


    }

    private void bdauth(AuthResult authResult) {

        req(PathRouter.user_ali_auth, new JSONObject() {{
            // Sends the auth code taken from the Alipay result.
            put("zfbCode", authResult.getAuthCode());
        }}, null, BaseBean.class, new DataCallback<BaseBean>() {
            @Override
            public void basebean(BaseBean baseBean) {
                super.basebean(baseBean);
                // On success, reloading the detail refreshes bindZfb and the amounts. On failure
                // nothing changes, and this callback shows no message.
                if (baseBean.code == 0) {

                    cGetCWithDrawDetail();

                }
            }
        });
    }
}
