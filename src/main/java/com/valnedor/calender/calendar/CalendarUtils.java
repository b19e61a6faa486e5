/*
 * Returns the default display's width in pixels for a context, or 0 when the context is null or no
 * window manager service is returned.
 */
package com.valnedor.calender.calendar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class CalendarUtils {
  public static int width(Context mContext) {
    if (mContext == null) return 0;
    DisplayMetrics metric = new DisplayMetrics();
    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    if (wm != null) {
      wm.getDefaultDisplay().getMetrics(metric);
      return metric.widthPixels;
    } else {
      return 0;
    }
  }
}
