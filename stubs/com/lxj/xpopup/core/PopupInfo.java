// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the options an XPopup.Builder collects for one popup.
package com.lxj.xpopup.core;

import android.graphics.PointF;
import android.view.View;

import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public boolean isDestroyOnDismiss = false;
    public boolean isViewMode = false;
    public boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean isLightNavigationBar = false;
    public boolean isLightStatusBar = false;
    public boolean autoOpenSoftInput = false;
    public boolean autoFocusEditText = true;
    public boolean isRequestFocus = true;
    public boolean positionByWindowCenter = false;
    public boolean moveUpToKeyboard = true;
    /** View an attached popup is placed next to. */
    public View atView;
    /** View whose last touch point places an attached popup when no atView is given. */
    public View watchView;
    /** Last raw touch point on watchView. */
    public PointF touchPoint;
    public SimpleCallback xPopupCallback;
}
