package com.valnedor.customer.ui.view.doublelist;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of SimpleRecyclerAdapter. A tap on the row goes to the adapter's item click listener
 * with the bound item and its current index.
 */
public abstract class SimpleViewHolder<T> extends RecyclerView.ViewHolder {
    private T data;

    public SimpleViewHolder(View itemView, final SimpleRecyclerAdapter<T> adapter) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = getBindingAdapterPosition();
                SimpleRecyclerAdapter.OnItemClickListener<T> listener = adapter.getOnItemClickListener();
                if (listener != null && index != RecyclerView.NO_POSITION) {
                    listener.onItemClick(data, index);
                }
            }
        });
    }

    /**
     * Usable from subclass field initializers, since itemView is set by the time they run.
     */
    protected Context getContext() {
        return itemView.getContext();
    }

    void refreshData(T data) {
        this.data = data;
        refreshView(data);
    }

    /**
     * Shows data in the row's views.
     */
    protected abstract void refreshView(T data);
}
