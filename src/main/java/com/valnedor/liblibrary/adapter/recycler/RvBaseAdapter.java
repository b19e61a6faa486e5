package com.valnedor.liblibrary.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items, laid out as header views, then one row per item, then footer
 * views. Subclasses build the row holders in initViewHolder; taps on a row go to the holder's
 * onItemClick, which by default passes them on to the OnItemClickListener.
 */
public abstract class RvBaseAdapter<D> extends RecyclerView.Adapter<RvBaseHolder<D>> {
    protected Context mContext;
    /**
     * May be null; rows are then tapped without any callback.
     */
    final OnItemClickListener<D> mOnItemClickListener;
    private final List<D> mDatas = new ArrayList<>();
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    public RvBaseAdapter(Context context, OnItemClickListener<D> onItemClickListener) {
        this.mContext = context;
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Builds the holder of one row. viewType is what getItemViewType returned for that row.
     */
    protected abstract RvBaseHolder<D> initViewHolder(ViewGroup parent, int viewType);

    /**
     * Inflates layoutId with the adapter's context, taking layout params from parent without
     * attaching to it.
     */
    protected View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    /**
     * The adapter's own list. Changes made to it show after refresh().
     */
    public List<D> getDatas() {
        return mDatas;
    }

    /**
     * Replaces all items with a copy of datas, which must not be null.
     */
    public void refreshNew(List<D> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends datas, which must not be null, after the current items (for the next page).
     */
    public void refresh(List<D> datas) {
        int start = mHeaderViews.size() + mDatas.size();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    /**
     * Redraws every row from the current list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Adds header at the end of the headers and footer at the end of the footers; either may be
     * null. A view already added is added again, so callers remove it first.
     */
    public void addHeaderFooter(View header, View footer) {
        if (header != null) {
            mHeaderViews.add(header);
        }
        if (footer != null) {
            mFooterViews.add(footer);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes header if it was added; null or an unknown view changes nothing.
     */
    public void removeHeader(View header) {
        if (mHeaderViews.remove(header)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes footer if it was added; null or an unknown view changes nothing.
     */
    public void removeFooter(View footer) {
        if (mFooterViews.remove(footer)) {
            notifyDataSetChanged();
        }
    }

    int getHeaderCount() {
        return mHeaderViews.size();
    }

    /**
     * Header and footer rows get a negative type of their own per view, so a recycled holder is
     * only reused for the same view. Item rows get 0. Subclasses that override this for several
     * row layouts get positions equal to item indexes only while no header is added.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return headerFooterType(mHeaderViews.get(position));
        }
        int footerPosition = position - mHeaderViews.size() - mDatas.size();
        if (footerPosition >= 0) {
            return headerFooterType(mFooterViews.get(footerPosition));
        }
        return 0;
    }

    private static int headerFooterType(View view) {
        return Integer.MIN_VALUE | System.identityHashCode(view);
    }

    @NonNull
    @Override
    public RvBaseHolder<D> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View headerFooter = findHeaderFooter(viewType);
        if (headerFooter != null) {
            if (headerFooter.getLayoutParams() == null) {
                // Views inflated without a parent have no layout params; they span the list width.
                headerFooter.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RvEmtyHolder<>(headerFooter);
        }
        final RvBaseHolder<D> holder = initViewHolder(parent, viewType);
        holder.mBaseAdapter = this;
        holder.initView();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that is being removed or changed has no position; its tap is dropped.
                if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                holder.onItemClick(holder.getData());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return false;
                }
                holder.onItemLongClick(holder.getData());
                return true;
            }
        });
        return holder;
    }

    private View findHeaderFooter(int viewType) {
        for (View view : mHeaderViews) {
            if (headerFooterType(view) == viewType) {
                return view;
            }
        }
        for (View view : mFooterViews) {
            if (headerFooterType(view) == viewType) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RvBaseHolder<D> holder, int position) {
        int dataPosition = position - mHeaderViews.size();
        // Header and footer rows show their view as it is.
        if (dataPosition < 0 || dataPosition >= mDatas.size()) {
            return;
        }
        D item = mDatas.get(dataPosition);
        holder.data = item;
        holder.bindDada(item, this, dataPosition);
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mDatas.size() + mFooterViews.size();
    }
}
