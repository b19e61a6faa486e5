/*
 * Asks the user to confirm one action with two buttons, within a height capped at 70% of the
 * screen. Both buttons close the popup, and only btn_del then runs the dateClick callback passed
 * to the constructor.
 */
package com.valnedor.customer.Interface.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.valnedor.customer.R;
import com.lxj.xpopup.util.XPopupUtils;

public class SofdDelrPopup extends BaseBMPopup implements View.OnClickListener {
    private Context mContext;
    private Button btn_del;
    private Button btn_qx;

    public SofdDelrPopup(Context context,  SofdDelrPopup.dateClick dateClick) {
        super(context);
        mContext = context;
        this.dateClick = dateClick;
    }
    private SofdDelrPopup.dateClick dateClick;

    /**
     * Callback that is run only after a btn_del press.
     */
    public interface dateClick {
        void dj();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        btn_del = findViewById(R.id.btn_del);
        btn_qx = findViewById(R.id.btn_qx);
        btn_del.setOnClickListener(this);
        btn_qx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_del:
                dismiss();
                // The callback runs after dismiss(), so the caller acts once the popup is closing.
                dateClick.dj();
                break;
            case R.id.btn_qx:
                dismiss();
                break;
        }
    }

    @Override
    protected int getMaxHeight() {
        // Caps the height at 70% of the screen, so a 2000 px tall screen gives 1400 px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.a_popup_sofdynamic_del;
    }
}
