/*
 * Hosts ImageGridFragment inside the R.id.fl_fragment container of the demo_activity_image_grid
 * layout, adding it during initData2.
 */
package com.valnedor.customer.hxim.section.chat.activity;

import androidx.fragment.app.FragmentTransaction;

import com.valnedor.customer.hxim.R;
import com.valnedor.customer.hxim.section.base.BaseInitActivity;
import com.valnedor.customer.hxim.section.chat.fragment.ImageGridFragment;

public class ImageGridActivity extends BaseInitActivity {
    private static final String TAG = "ImageGridActivity";

    @Override
    protected void initData2() {
        super.initData2();
        // add gridFragment
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_fragment, new ImageGridFragment(), TAG);
            transaction.commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_image_grid;
    }
}
