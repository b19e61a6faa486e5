// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: popup placed next to the builder's atView (or the last touch on watchView).
package com.lxj.xpopup.core;

import android.content.Context;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }
}
