package com.valnedor.customer.ui.view.doublelist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右联动列表共用的 adapter: holds the list, binds each row through SimpleViewHolder.refreshView and
 * reports row clicks with the row's item and index. Subclasses only create the holders.
 */
public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleViewHolder<T>> {
    private List<T> listData = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    /**
     * Shows listData; null shows an empty list. The list is kept, not copied, so the caller's
     * beans are the ones the rows show.
     */
    public void setListData(List<T> listData) {
        this.listData = listData == null ? new ArrayList<T>() : listData;
        notifyDataSetChanged();
    }

    public List<T> getListData() {
        return listData;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder<T> holder, int position) {
        holder.refreshData(listData.get(position));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int index);
    }
}
