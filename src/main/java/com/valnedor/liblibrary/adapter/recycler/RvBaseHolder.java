package com.valnedor.liblibrary.adapter.recycler;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of RvBaseAdapter. The adapter calls initView once after creating the holder, then
 * bindDada for every bind, with data already stored so getData() returns the bound item.
 */
public abstract class RvBaseHolder<D> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected Context mContext;
    /**
     * The item of the last bind; null until the first bind.
     */
    protected D data;
    /**
     * Set by the adapter that created this holder, so the default onItemClick can reach its
     * listener.
     */
    RvBaseAdapter<D> mBaseAdapter;

    public RvBaseHolder(@NonNull View itemView) {
        super(itemView);
        // The adapter inflates with its own context, so this is normally the adapter's context.
        mContext = itemView.getContext();
    }

    public abstract void initView();

    /**
     * position is the index in the adapter's getDatas(), not counting header views.
     */
    public abstract void bindDada(D data, RvBaseAdapter adapter, int position);

    public D getData() {
        return data;
    }

    protected <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Sends clicks on view to onClick of this holder.
     */
    protected void setOnClickListener(View view) {
        view.setOnClickListener(this);
    }

    /**
     * Receives the clicks of views passed to setOnClickListener; does nothing by default.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Called when the row is tapped. By default it passes the item, its index in getDatas() and the
     * item view to the adapter's OnItemClickListener, if there is one.
     */
    public void onItemClick(D data) {
        if (mBaseAdapter == null || mBaseAdapter.mOnItemClickListener == null) {
            return;
        }
        int position = getBindingAdapterPosition() - mBaseAdapter.getHeaderCount();
        mBaseAdapter.mOnItemClickListener.itemClick(data, position, itemView, mBaseAdapter);
    }

    /**
     * Called when the row is long pressed; does nothing by default.
     */
    public void onItemLongClick(D data) {

    }
}
