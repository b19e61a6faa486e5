// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: screen size helpers.
package com.lxj.xpopup.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class XPopupUtils {
    private XPopupUtils() {
    }

    /** Width in pixels of the area the app draws in. */
    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Full physical screen height in pixels (falls back to the app height). */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display != null) {
                Point p = new Point();
                display.getRealSize(p);
                if (p.y > 0) {
                    return p.y;
                }
            }
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
