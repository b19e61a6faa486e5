package com.valnedor.customer.ui.view;

import android.content.Context;
import android.view.View;

/**
 * One indicator dot of IndicatorViewGroup. Its size comes from its background drawable when laid
 * out with wrap_content.
 */
public class IndicatorView extends View {

    public IndicatorView(Context context) {
        super(context);
    }

    /**
     * Takes a drawable resource id, the way IndicatorViewGroup.DataInit hands out its states.
     */
    public void setBackground(int drawableRes) {
        setBackgroundResource(drawableRes);
    }
}
