// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: popup placed at the top of the screen (or centred with positionByWindowCenter).
package com.lxj.xpopup.core;

import android.content.Context;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
    }
}
