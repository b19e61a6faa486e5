// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: popup life-cycle callback; subclasses override what they need.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {
    /** Called after the popup has been taken off the screen. No-op by default. */
    public void onDismiss(BasePopupView popupView) {
    }
}
