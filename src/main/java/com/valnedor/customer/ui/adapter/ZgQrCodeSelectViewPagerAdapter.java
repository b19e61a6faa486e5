/*
 * Pager adapter that shows one QR code image per page, with one page for each popup item. Each
 * page inflates zg_code_select_pager. bindDada encodes the item's itemExt3 text with
 * QRCodeUtil.createQRCode and sets the resulting bitmap on the image view.
 */
package com.valnedor.customer.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.dialog.GraListPopWindow;
import com.valnedor.customer.utils.QRCodeUtil;
import com.valnedor.liblibrary.adapter.VpBasePagerAdapter;

public class ZgQrCodeSelectViewPagerAdapter extends VpBasePagerAdapter<GraListPopWindow.PopItemBean> {

    @Override
    protected BasePagerHolder<GraListPopWindow.PopItemBean> onBundHolder(ViewGroup container, int position) {
        return new BasePagerHolder<GraListPopWindow.PopItemBean>(inflate(R.layout.zg_code_select_pager, container)) {
            private ImageView ivCord;

            @Override
            protected void initView() {
                ivCord = findViewById(R.id.ivCord);
            }

            @Override
            public void bindDada(GraListPopWindow.PopItemBean t, int position) {
                // The QR bitmap is rebuilt on every bind; nothing here caches it.
                ivCord.setImageBitmap(QRCodeUtil.createQRCode(t.itemExt3));
            }
        };
    }
}
