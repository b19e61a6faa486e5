package com.valnedor.liblibrary.adapter.recycler;

import android.view.View;

/**
 * Row click callback of RvBaseAdapter. position is the index in getDatas(), not counting header
 * views, and view is the clicked row's item view.
 */
public interface OnItemClickListener<D> {
    void itemClick(D data, int position, View view, RvBaseAdapter adapter);
}
