/*
 * A MapDrawManager whose user-select hook is overridden with an empty body; the service check in
 * the click still runs.
 */
package com.valnedor.customer.Interface.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * mapdrawer主界面管理
 */
public class ObserverMapDrawManager extends MapDrawManager {
    public ObserverMapDrawManager(Context context, FrameLayout mMainView) {
        super(context, mMainView);
    }

    @Override
    protected void userSelectClick() {
    }

}
