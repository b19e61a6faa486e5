/*
 * Centered popup with a close icon and a confirm button. The confirm button calls the caller's
 * BdwxClick.OK and then dismisses the popup; the close icon only dismisses it.
 */
package com.valnedor.customer.Interface.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.valnedor.customer.R;
import com.lxj.xpopup.core.CenterPopupView;

public class BDWXPopup extends CenterPopupView implements View.OnClickListener{

    private ImageView iv_close;
    private Button btn_qbd;
    private BdwxClick bdwxClick;

    public BDWXPopup(@NonNull Context context,BdwxClick bdwxClick) {
        super(context);
        this.bdwxClick = bdwxClick;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // These views exist only after super.onCreate has inflated the layout named by
        // getImplLayoutId.
        iv_close = findViewById(R.id.iv_close);
        btn_qbd = findViewById(R.id.btn_qbd);

        iv_close.setOnClickListener(this);
        btn_qbd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_qbd:
                // OK runs before dismiss, while the popup is still showing. The listener is called
                // without a null check, so the constructor must receive one.
                bdwxClick.OK();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.a_popup_c_bdwx;
    }

    public interface BdwxClick{
        void OK();
    }
}
