/*
 * Shows the account screen with three rows, each of which opens another screen. The rlZx row gets
 * its own listener in initView and opens AccountLogoutActivity. The other two rows are registered
 * in initClick and routed by id in onClick to IntiePhoneActivity and IntieWXActivity.
 */
package com.valnedor.customer.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.valnedor.customer.Interface.activity.IntiePhoneActivity;
import com.valnedor.customer.Interface.activity.IntieWXActivity;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.anotate.BindLoading;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.ui.loading.DialogHelper;

@BindAction(actionBackImage = R.mipmap.ic_work_black_back,
        actionNead = true,
        actionTitle = R.string.work_string_accountcancellation)
@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.setting_act_person_account)
@BindLoading(DialogHelper.class)
public class AccountActivity extends HXBaseActivity {

    /**
     * Found in initView after super.initView(), so the layout is bound before findViewById runs.
     */
    private RelativeLayout rlZx;

    @Override
    protected void initView() {
        super.initView();
        rlZx = findViewById(R.id.rlZx);
        // This row is wired here rather than in initClick, so it never passes through onClick
        // below.
        rlZx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.with(AccountActivity.this).startActivity(AccountLogoutActivity.class);
            }
        });
    }

    @Override
    protected void initClick() {
        super.initClick();
        // Registers the two rows whose ids onClick switches on; any other id reaching onClick is
        // ignored.
        setOnClickListener(R.id.rlbdxsjh);
        setOnClickListener(R.id.rlhbwx);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each matched id starts a new screen without finishing this one, so back returns here.
        switch (v.getId()) {
            case R.id.rlbdxsjh:
                UiHelper.with(this).startActivity(IntiePhoneActivity.class);
                break;
            case R.id.rlhbwx:
                UiHelper.with(this).startActivity(IntieWXActivity.class);
                break;
        }
    }

}
