/*
 * Pairs an observer with a request. initData observes getPdfDataData and then calls getPdfData.
 * When the response body arrives through the LiveData, it is copied to a cache file and handed to
 * showPages, which adds one ImageView per page. Any exception during the copy or the rendering
 * ends in one failure toast, and any pages already added stay on screen.
 */
package com.valnedor.customer.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows an agreement PDF. The URL comes from the key_url extra and the title from key_title; the
 * file is fetched through DelViewModel.getPdfData and each page is drawn (PdfBox) into the page list.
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
                // The file name is fixed, so each load overwrites the previous copy in the cache
                // directory.
                File file = new File(getCacheDir(), "agreement.pdf");
                // try-with-resources closes both streams before showPages reads the file, so the
                // whole copy is on disk by then.
                try (InputStream in = result.data.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    // read returns -1 at the end of the stream. Only the len bytes actually read
                    // are written, so a short final read adds no stale buffer bytes.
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
        // PdfBox needs its resource loader set up with a context before it loads a document.
        PDFBoxResourceLoader.init(getApplicationContext());
        // The document closes when the loop ends. The rendered bitmaps stay with their views.
        try (PDDocument document = PDDocument.load(file)) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                // Scale 1.5 renders at 108 dpi, because scale 1 in PdfBox is 72 dpi.
                imageView.setImageBitmap(renderer.renderImage(i, 1.5f));
                llPages.addView(imageView);
            }
        }
    }
}
