/*
 * Shows a tip text passed to the constructor and closes when the llCancel area is tapped.
 */
package com.valnedor.customer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.ui.dialog.BaseDialog;

@BindLayout(R.layout.wallet_dialog_withdraw_tip)
public class WithDrawTipDialog extends BaseDialog {


    private String tip;
    private TextView tvTip;

    private LinearLayout llCancel;

    public WithDrawTipDialog(Context context,String tip) {
        super(context);
        this.tip = tip;
    }

    @Override
    protected void init() {
        tvTip = findViewById(R.id.tvTip);
        llCancel = findViewById(R.id.llCancel);
        setCenter(0.75f);
    }

    /**
     * Relies on init having already bound tvTip. A null tip leaves the TextView empty.
     */
    @Override
    protected void initDialogData() {
        tvTip.setText(tip);
        setOnClickListener(R.id.llCancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // This is the only handled id, so taps on other registered views are ignored here.
            case R.id.llCancel:
                dismiss();
                break;
        }
    }
}
