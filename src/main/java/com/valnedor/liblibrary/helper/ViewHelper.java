package com.valnedor.liblibrary.helper;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View 相关的辅助方法
 */
public class ViewHelper {

    /**
     * 把 view 从它的父布局中移除, 没有父布局时不做处理
     */
    public static void removeViewToParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
