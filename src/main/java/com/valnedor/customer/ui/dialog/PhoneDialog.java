/*
 * Bottom dialog that offers to dial one or two phone numbers or to contact support through
 * MWXUtils. Callers set the numbers with the chainable setPhone and setPhone2. init() reads phone2
 * to decide whether the second row is visible, and initDialogData() copies both numbers into the
 * text views, so the numbers must be set before those hooks run. Each dial row opens the dialer
 * with tel: plus its number, then dismisses.
 */
package com.valnedor.customer.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.customer.utils.MWXUtils;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.ui.dialog.BaseDialog;

@BindLayout(R.layout.work_dialog_phone)
public class PhoneDialog extends BaseDialog {


    private String phone;
    private String phone2;
    private TextView tvPhone;
    private TextView tvPhone2;
    private RelativeLayout rlToPhone2;

    public PhoneDialog(Context context) {
        super(context);

    }

    @Override
    protected void init() {

        tvPhone = findViewById(R.id.tvPhone);
        tvPhone2 = findViewById(R.id.tvPhone2);
        rlToPhone2 = findViewById(R.id.rlToPhone2);

        initview();

        setBottom();
//            动画
        setBottomIn();
    }

    private void initview() {
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the second dial
        // row.
        if (TextUtils.isEmpty(phone2)){
            rlToPhone2.setVisibility(View.GONE);
        }else {
            rlToPhone2.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initDialogData() {
        tvPhone.setText(phone);
        tvPhone2.setText(phone2);
        setOnClickListener(R.id.rlToPhone);
        setOnClickListener(R.id.rlCacle);
        setOnClickListener(R.id.rlToWxKF);
        setOnClickListener(R.id.rlToPhone2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlToPhone:
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // NEW_TASK lets startActivity succeed even when the view's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
                dismiss();
                break;
            case R.id.rlToPhone2:
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone2));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
                dismiss();
                break;
            case R.id.rlCacle:
                dismiss();
                break;
            // Unlike the other rows, this one leaves the dialog open after acting.
            case R.id.rlToWxKF:
                MWXUtils.wxXKf(mContext);
                break;
        }
    }

    /**
     * Returns this so calls can be chained, for example setPhone(a).setPhone2(b).
     */
    public PhoneDialog setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PhoneDialog setPhone2(String phone) {
        this.phone2 = phone;
        return this;
    }
}
