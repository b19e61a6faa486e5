// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: animation choice; recorded only, popups appear without animation.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter,
    TranslateFromTop
}
