/*
 * Lists image URLs as rounded, center-cropped thumbnails and opens a full-screen XPopup image
 * viewer when one is tapped. The viewer receives every URL in the adapter and starts at the tapped
 * row, using the tapped ImageView as its source view, so the user can page through the whole set.
 * Both listener callbacks handed to the viewer have empty bodies, so page changes and long presses
 * cause no extra work here.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.imageloader.ImageLoader;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.Arrays;
import java.util.List;

public class Job_GraListAdapter extends RvBaseAdapter<String> {

    public Job_GraListAdapter(Context context, OnItemClickListener<String> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<String> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<String>(inflate(R.layout.a_item_job__bottom, parent)) {
            private TextView tvRoomState;
            private ImageView img;

            @Override
            public void initView() {
                img = findViewById(R.id.img);
                tvRoomState = findViewById(R.id.tvRoomState);
            }

            @Override
            public void bindDada(String s, RvBaseAdapter baseAdapter, int position) {
                // Each item string is used directly as the image source.
                ImageLoader.with(img).setRadius(20).setScaleType(ImageView.ScaleType.CENTER_CROP).into(s);
            }

            @Override
            public void onItemClick(String s) {
                super.onItemClick(s);

                // Copies the data into a List<Object>, the element type the viewer's URL parameter
                // takes; the copy is a snapshot, so later changes to the adapter data do not reach
                // a viewer that is already open.
                List<Object> strings = Arrays.asList(getDatas().toArray());
                // getBindingAdapterPosition returns -1 once the holder is no longer bound, so the
                // start index is only valid while the row is still in the adapter; the logo
                // resource is handed to the Glide-based loader the viewer uses.
                new XPopup.Builder(mContext)
                        .asImageViewer(img, getBindingAdapterPosition(), strings,
                                false, true, -1, -1, -1, false,
                                Color.rgb(32, 36, 46), new OnSrcViewUpdateListener() {
                                    @Override
                                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {

                                    }
                                }, new SmartGlideImageLoader(R.mipmap.logo), new OnImageViewerLongPressListener() {
                                    @Override
                                    public void onLongPressed(BasePopupView popupView, int position) {

                                    }
                                })
                        .show();
            }
        };
    }

}
