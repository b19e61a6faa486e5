/*
 * Builds its content in code. initData reads a typed array of drawable ids and adds one ImageView
 * per entry, in array order, to the container bound in initView. Certificates are added or
 * reordered in the array resource, not in this class.
 */
package com.valnedor.customer.ui.activity;

import android.content.res.TypedArray;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;

/**
 * 人力资源及资质证书. Shows the company's certificate images, the drawables listed in
 * R.array.zzzs_certificates, one under another at full width. The title comes from key_title.
 */
@BindAction(actionBackImage = R.mipmap.ic_work_black_back,
        actionBackground = R.color.lib_white,
        actionNead = true,
        actionTitleColor = R.color.lib_black)
@BindActivityInit(ActivityInitHelper2.class)
@BindLayout(R.layout.a_activity_zzzs)
public class ZZZSfActivity extends HXBaseActivity {
    private LinearLayout ll_zzzs;

    @Override
    protected void initView() {
        super.initView();
        ll_zzzs = findViewById(R.id.ll_zzzs);
        setActionTitle(getIntent().getStringExtra("key_title"));
    }

    @Override
    protected void initData() {
        super.initData();
        TypedArray certificates = getResources().obtainTypedArray(R.array.zzzs_certificates);
        for (int i = 0; i < certificates.length(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            // getResourceId returns the default 0 for an entry that is not a resource reference.
            imageView.setImageResource(certificates.getResourceId(i, 0));
            // Full width, wrapped height and adjustViewBounds make each image's height follow its
            // aspect ratio. For example, a 1000×1400 image in a 360-pixel-wide container is 504
            // pixels tall.
            ll_zzzs.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // A TypedArray must be recycled after use. Nothing reads it after this line.
        certificates.recycle();
    }
}
