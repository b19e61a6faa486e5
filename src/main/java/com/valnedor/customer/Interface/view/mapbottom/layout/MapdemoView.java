package com.valnedor.customer.Interface.view.mapbottom.layout;

import android.content.Context;

import com.valnedor.customer.Interface.view.mapbottom.BaseMapLinearLayout;
import com.valnedor.customer.R;
import com.valnedor.liblibrary.anotate.BindLayout;

/**
 * 地图底部弹窗   演示界面
 * Shows a fixed demo text only; it has no clicks and loads no data.
 */
@BindLayout(R.layout.a_fragment_view_mapdemo)
public class MapdemoView extends BaseMapLinearLayout {

    public MapdemoView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {

    }

    @Override
    public int getType() {
        return MapdemoView_2;
    }
}
