/*
 * Pages through guide images, each bound from an Integer and shown center-cropped. Tapping the
 * image on any page calls the ok callback passed to the constructor, so every page acts as a
 * confirm button.
 */
package com.valnedor.customer.Interface.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnedor.customer.R;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.VpBasePagerAdapter;

public class GuideFullAdapter extends VpBasePagerAdapter<Integer> {
    FuyiClick fuyiClick;
    public GuideFullAdapter(FuyiClick fuyiClick) {
        this.fuyiClick=fuyiClick;
    }

    @Override
    protected BasePagerHolder<Integer> onBundHolder(ViewGroup container, int position) {
        return new BasePagerHolder<Integer>(inflate(R.layout.a_item_guidefull,container)) {
            private ImageView ivCord;
            @Override
            protected void initView() {
                ivCord=findViewById(R.id.ivCord);
                // The listener is set once per page holder in initView, not on every bind.
                ivCord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                          //确认
                          fuyiClick.ok();
                    }
                });
            }

            @Override
            public void bindDada(Integer path, int position) {
                    // The Integer is unboxed to an int for ImageLoader, so a null entry in the
                    // page data would throw here.
                    ImageLoader.with(ivCord).setScaleType(ImageView.ScaleType.CENTER_CROP).into(path.intValue());
            }
        };
    }


    public interface FuyiClick{
          void ok();
    }
}
