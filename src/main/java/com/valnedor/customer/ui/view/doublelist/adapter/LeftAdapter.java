package com.valnedor.customer.ui.view.doublelist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.valnedor.customer.R;
import com.valnedor.customer.ui.mvvm.api.bean.ShopiconListBean;
import com.valnedor.customer.ui.view.doublelist.SimpleRecyclerAdapter;
import com.valnedor.customer.ui.view.doublelist.SimpleViewHolder;

import java.util.List;

/**
 * 左侧商家列表. One shop is marked selected; its jobs are what the right list shows.
 */
public class LeftAdapter extends SimpleRecyclerAdapter<ShopiconListBean> {

    @NonNull
    @Override
    public SimpleViewHolder<ShopiconListBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_left, parent, false);
        return new LeftViewHolder(view, this);
    }

    /**
     * Marks the shop at position as the only selected one, and redraws the rows whose mark changed.
     */
    public void setSelectedPosition(int position) {
        List<ShopiconListBean> list = getListData();
        for (int i = 0; i < list.size(); i++) {
            boolean selected = i == position;
            if (list.get(i).isSelected != selected) {
                list.get(i).isSelected = selected;
                notifyItemChanged(i);
            }
        }
    }
}
