// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: popup whose content spans the width at the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }
}
