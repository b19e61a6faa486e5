package com.valnedor.customer.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows an agreement PDF. The URL comes from the key_url extra and the title from key_title; the
 * file is fetched through DelViewModel.getPdfData and each page is drawn into the page list.
 */
@BindAction(actionBackImage = R.mipmap.ic_work_black_back,
        actionBackground = R.color.lib_white,
        actionNead = true,
        actionTitleColor = R.color.lib_black)
@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.activity_pdf)
public class PdfActivity extends HXBaseActivity {
    private LinearLayout llPages;

    @Override
    protected void initView() {
        super.initView();
        llPages = findViewById(R.id.ll_pdf_pages);
        setActionTitle(getIntent().getStringExtra("key_title"));
    }

    @Override
    protected void initData() {
        super.initData();
        getDelViewModel().getPdfDataData.observe(this, result -> {
            try {
                File file = new File(getCacheDir(), "agreement.pdf");
                try (InputStream in = result.data.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                showPages(file);
            } catch (Exception e) {
                ToastUtils.showShortToast("文件加载失败");
            }
        });
        getDelViewModel().getPdfData(getIntent().getStringExtra("key_url"));
    }

    private void showPages(File file) throws Exception {
        int width = getResources().getDisplayMetrics().widthPixels;
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(bitmap);
                    llPages.addView(imageView);
                }
            }
        }
    }
}
