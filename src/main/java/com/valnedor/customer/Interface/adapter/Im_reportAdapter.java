/*
 * Shows a list of plain strings, one per row, in a load-more RecyclerView adapter. Each string is
 * placed in the tv_hit1 text view of the a_item_reporttype layout.
 */
package com.valnedor.customer.Interface.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnedor.customer.R;
import com.valnedor.liblibrary.adapter.recycler.OnItemClickListener;
import com.valnedor.liblibrary.adapter.recycler.RvBaseAdapter;
import com.valnedor.liblibrary.adapter.recycler.RvBaseHolder;
import com.valnedor.liblibrary.adapter.recycler.RvBaseLoadMoreAdapter;

public class Im_reportAdapter extends RvBaseLoadMoreAdapter<String> {


    public Im_reportAdapter(Context context, OnItemClickListener<String> itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    protected RvBaseHolder<String> initViewHolder(ViewGroup parent, int viewType) {
        // All rows share one anonymous holder type, since the view type is ignored.
        return new RvBaseHolder<String>(inflate(R.layout.a_item_reporttype, parent)) {
            private TextView tv_hit1;

            @Override
            public void initView() {
                tv_hit1 = findViewById(R.id.tv_hit1);
            }

            @Override
            public void bindDada(String data, RvBaseAdapter adapter, int position) {
                // The string is shown exactly as given, with no formatting applied.
                tv_hit1.setText(data);
            }
        };
    }
}
