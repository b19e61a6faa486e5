/*
 * Shows the user's wallet: a rounded background image, the avatar and an animated balance fetched
 * from account_cGetAccount. It also has buttons that open MoneyCzActivity and WithdrawalActivity,
 * and a right action that opens WalletCetailsActivity. The account is requested in onResume, so
 * the figures reload every time the screen returns to the foreground, such as after coming back
 * from one of those screens.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.view.RunTextView;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.mvvm.api.bean.WalletBean;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.helper.ui.UiHelper;

@BindLayout(R.layout.a_activity_wallet)
@BindActivityInit(ActivityInitHelper2.class)
@BindAction(actionBackImage = R.mipmap.ic_work_black_back, actionTitle = R.string.b_wdqb, actionRightTxt = R.string.work_string_money_mx, actionRightTxtColor = R.color.color_666666, actionNead = true)
public class BWalletActivity extends HXBaseActivity {
    private ImageView rl_hit1, iv_hand;
    private RunTextView tv_numberye;

    @Override
    protected void initView() {
        super.initView();
        tv_numberye = findViewById(R.id.tv_numberye);
        iv_hand = findViewById(R.id.iv_hand);
        rl_hit1 = findViewById(R.id.rl_hit1);
        // The background is drawn from a local resource with a corner radius of 20 and center
        // crop; the avatar later uses the same settings.
        ImageLoader.with(rl_hit1).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(R.mipmap.iv_my_je_bg);
    }

    @Override
    protected void initClick() {
        super.initClick();
        // Both ids are routed to onClick, which picks the target screen by view id.
        setOnClickListener(R.id.btn_ok);
        setOnClickListener(R.id.btn_tx);
    }

    @Override
    protected void rightClick(View v) {
        super.rightClick(v);
        UiHelper.with(this).startActivity(WalletCetailsActivity.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                UiHelper.with(BWalletActivity.this).startActivity(MoneyCzActivity.class);
                break;
            case R.id.btn_tx:
                UiHelper.with(this).startActivity(WithdrawalActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        req(PathRouter.account_cGetAccount, new JSONObject() {
        }, null, WalletBean.class, new DataCallback<WalletBean>() {
            @Override
            public void data(WalletBean wallet) {
                super.data(wallet);
                if (wallet != null) {
                    // The balance is set and then animated with the same fee value; a null
                    // response leaves the previous balance and avatar on screen.
                    tv_numberye.setNumber(wallet.fee);
                    tv_numberye.runWithAnimation(wallet.fee);

                    ImageLoader.with(iv_hand).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(wallet.headUrl);
                }
            }
        });
    }
}
