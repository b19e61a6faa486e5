package com.valnedor.liblibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

/**
 * 资源获取工具类, 需要先通过 LibUtils.init 调用 init 传入上下文
 */
public class ResourceUtils {

    /**
     * The application context, so resources follow the app rather than one activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 获取字符串
     */
    public static String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    /**
     * 获取颜色值
     */
    public static int getColor(int resId) {
        return ContextCompat.getColor(mContext, resId);
    }

    /**
     * 根据名字获取 id 资源, 没有时返回 0
     */
    public static int getId(String name) {
        return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
    }

    /**
     * 屏幕宽度 (px)
     */
    public static int width() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 状态栏高度 (px), 系统没有提供时返回 0
     */
    public static int statusBarHeight() {
        Resources resources = mContext.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * dp 转 px
     */
    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    /**
     * dp 转 px, 四舍五入, 例如 density 为 3 时 20dp 得到 60px
     */
    public static int dip2px(float dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
