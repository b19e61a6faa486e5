package com.valnedor.card.jmface;

import android.content.Context;

/**
 * dp 与 px 的转换
 */
public class DensityUtil {

    /**
     * dp 转 px, 四舍五入; for example 1dp at density 2.75 gives 3px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
