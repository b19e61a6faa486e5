/*
 * Shows the confirmation screen opened after an appeal is accepted; its one action, the OK button,
 * closes it.
 */
package com.valnedor.customer.Interface.activity;

import android.view.View;

import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;

@BindLayout(R.layout.a_activity_im_r_subok)
@BindAction(actionTitleColor = R.color.lib_black, actionNead = true, actionBackground = R.color.lib_white, actionBackImage = R.mipmap.ic_work_black_back)
@BindActivityInit(value = ActivityInitHelper2.class)
public class Im_ReportSubmitOKActivity extends HXBaseActivity {

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.btn_ok);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // btn_ok is the only view registered in initClick, so this is the only branch, and it
            // just closes the screen.
            case R.id.btn_ok:
                //完成
                finish();
                break;
        }
    }
}
