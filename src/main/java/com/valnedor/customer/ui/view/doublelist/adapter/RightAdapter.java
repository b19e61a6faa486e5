/*
 * Shows one flat list that mixes title rows and job-slot rows; each bean's own viewType field
 * picks the layout and holder, so list order alone decides which slots appear under which title.
 */
package com.valnedor.customer.ui.view.doublelist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.CalenderByListBean;
import com.valnedor.customer.ui.view.doublelist.SimpleRecyclerAdapter;
import com.valnedor.customer.ui.view.doublelist.SimpleViewHolder;
import com.valnedor.customer.ui.view.doublelist.contants.ItemType;

/**
 * 右侧工作列表 of the selected shop. Rows with viewType ItemType.BIG_SORT are title rows (no
 * fromTime) showing occName; ItemType.SMALL_SORT rows are the job slots.
 */
public class RightAdapter extends SimpleRecyclerAdapter<CalenderByListBean> {

    @Override
    public int getItemViewType(int position) {
        // The bean's viewType is returned as is and arrives unchanged in onCreateViewHolder, so
        // every bean must carry it before setListData.
        return getListData().get(position).viewType;
    }

    @NonNull
    @Override
    public SimpleViewHolder<CalenderByListBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only BIG_SORT is tested; any other value, SMALL_SORT or not, gets the job-slot layout.
        if (viewType == ItemType.BIG_SORT) {
            return new BigSortViewHolder(inflater.inflate(R.layout.item_sort_right_big, parent, false), this);
        }
        return new RightSmallSortViewHolder(inflater.inflate(R.layout.item_sort_right_small, parent, false), this);
    }

    /**
     * 标题行
     */
    static class BigSortViewHolder extends SimpleViewHolder<CalenderByListBean> {
        private final TextView tvTitle;

        BigSortViewHolder(View itemView, SimpleRecyclerAdapter<CalenderByListBean> adapter) {
            super(itemView, adapter);
            // Passing this adapter to the base holder routes taps to the adapter's item click
            // listener, so title rows report clicks too.
            tvTitle = itemView.findViewById(R.id.tv_big_sort);
        }

        @Override
        protected void refreshView(CalenderByListBean data) {
            // A title row shows only occName; the bean's other fields are not used here.
            tvTitle.setText(data.occName);
        }
    }
}
