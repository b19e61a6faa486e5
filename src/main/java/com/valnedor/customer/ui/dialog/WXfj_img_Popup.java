/*
 * Shows a customer-service contact's name and QR code image taken from the bean given to the
 * constructor. Tapping the image or the hint text calls MWXUtils.shouXcx with the bean's miniPage,
 * and the close icon dismisses the popup.
 */
package com.valnedor.customer.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.Interface.dialog.BaseCPopup;
import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CKfHasBean;
import com.valnedor.customer.utils.MWXUtils;
import com.valnedor.imageloader.ImageLoader;

public class WXfj_img_Popup extends BaseCPopup implements View.OnClickListener {

    private ImageView img;
    private TextView  tv_hit2;
    private TextView  tv_name;
    private ImageView close;
    private CKfHasBean McKfHasBean;
    private Context mContext;

    /**
     * The bean is read only in onCreate, so it and its kfInfo must be non-null by the time the
     * popup is created.
     */
    public WXfj_img_Popup(Context context, CKfHasBean CKfHasBean) {
        super(context);
        this.mContext = context;
        this.McKfHasBean = CKfHasBean;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        img = (ImageView) findViewById(R.id.img);
        tv_hit2 = (TextView) findViewById(R.id.tv_hit2);
        tv_name = (TextView) findViewById(R.id.tv_name);
        close = (ImageView) findViewById(R.id.close);
        img.setOnClickListener(this);
        close.setOnClickListener(this);
        tv_hit2.setOnClickListener(this);
        tv_name.setText(McKfHasBean.kfInfo.name);
        ImageLoader.with(img).into(McKfHasBean.kfInfo.qrCode);
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The image and the hint share one action through fall-through, and any other view id
            // does nothing.
            case R.id.img:
            case R.id.tv_hit2:
                MWXUtils.shouXcx(mContext,McKfHasBean.miniPage);
                break;

            case R.id.close:
                dismiss();
                break;
        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.gjwx_imag_view;
    }
}
