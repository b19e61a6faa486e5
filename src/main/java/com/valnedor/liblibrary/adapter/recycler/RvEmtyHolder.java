/*
 * A holder whose data binding and view setup do nothing, so binding never changes its item view.
 */
package com.valnedor.liblibrary.adapter.recycler;

import android.view.View;

public class RvEmtyHolder<D> extends RvBaseHolder<D>{
    public RvEmtyHolder(View itemView) {
        super(itemView);
    }
    @Override
    public void bindDada(D data, RvBaseAdapter adapter, int layoutPosition) {

    }

    @Override
    public void initView() {

    }
}
