/*
 * Shows a full-screen result popup for a right count and a wrong count that are fixed when it is
 * built. onCreate fills in both counts, then picks the message, its colour and the main button's
 * text by whether the wrong count is zero. The main button closes the popup and then runs the
 * OKHide callback, while the close icon only closes it.
 */
package com.valnedor.customer.Interface.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.liblibrary.utils.ResourceUtils;
import com.lxj.xpopup.impl.FullScreenPopupView;

public class OccThreePopup extends FullScreenPopupView implements View.OnClickListener {
    private TextView tv_dui,tv_cuo,tv_dt;
    private Button btn_qbd;
    private ImageView iv_close;
    /**
     * Set once in the constructor and only read in onCreate, so the popup shows the numbers it was
     * built with.
     */
    private int rightCount,wrongCount;
    private OccThreePopup.OKHide okHide;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_qbd:
                dismiss();
                // Runs after dismiss(), so the caller's callback fires while the popup is already
                // closing.
                okHide.dj();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_dui = findViewById(R.id.tv_dui);
        tv_cuo = findViewById(R.id.tv_cuo);
        tv_dt = findViewById(R.id.tv_dt);
        btn_qbd = findViewById(R.id.btn_qbd);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        btn_qbd.setOnClickListener(this);
        // Appending an empty string turns the int into text, because setText with a bare int would
        // look it up as a string resource id.
        tv_dui.setText(rightCount+"");
        tv_cuo.setText(wrongCount+"");
        // Only a wrong count of exactly zero takes this branch. For example, 5 right and 1 wrong
        // goes to the else branch, which uses c_pc_nwtglzxks, color_101 and c_pc_cxdt.
        if (wrongCount==0){
            tv_dt.setText(R.string.c_pc_ntglzxks);
            tv_dt.setTextColor(ResourceUtils.getColor(R.color.color_04C100));
            btn_qbd.setText(R.string.c_wc);
        }else {
            tv_dt.setText(R.string.c_pc_nwtglzxks);
            btn_qbd.setText(R.string.c_pc_cxdt);
            tv_dt.setTextColor(ResourceUtils.getColor(R.color.color_101));
        }
    }

    public interface OKHide {
        void dj();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.a_popup_c_occ_three;
    }

    public OccThreePopup(Context context, int rightCount,int wrongCount,OccThreePopup.OKHide okHide) {
        super(context);
        this.rightCount = rightCount;
        this.wrongCount = wrongCount;
        this.okHide = okHide;
    }
}
