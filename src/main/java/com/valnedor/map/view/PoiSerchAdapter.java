/*
 * RecyclerView adapter that shows place search results as rows of name and address. The item click
 * listener given to the constructor is passed to RvBaseAdapter, which reports row taps to it.
 */
package com.valnedor.map.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.map.R;
import com.valnedor.map.bean.PoiSerchBean;

public class PoiSerchAdapter extends RvBaseAdapter<PoiSerchBean> {

    public PoiSerchAdapter(Context context, OnItemClickListener<PoiSerchBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    /**
     * Each holder inflates map_item_poisearch. initView looks up the two text views once, and
     * bindDada reuses them to show the bound result's name and address.
     */
    @Override
    protected RvBaseHolder<PoiSerchBean> initViewHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<PoiSerchBean>(inflate(R.layout.map_item_poisearch, parent)) {

            TextView tvName;
            TextView tvAddress;

            @Override
            public void initView() {
                tvName = (TextView) findViewById(R.id.tvName);
                tvAddress = (TextView) findViewById(R.id.tvAddress);
            }

            @Override
            public void bindDada(PoiSerchBean o, RvBaseAdapter adapter, int position) {
                tvName.setText(o.name);
                tvAddress.setText(o.address);
            }
        };
    }
}
