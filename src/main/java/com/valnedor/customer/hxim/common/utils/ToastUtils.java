package com.valnedor.customer.hxim.common.utils;

/**
 * 聊天模块的 Toast 提示
 */
public class ToastUtils {

    /**
     * Short toast through the library's ToastUtils, so it needs LibUtils.init to have run and can
     * be called from any thread.
     */
    public static void showToast(String message) {
        com.valnedor.liblibrary.utils.ToastUtils.showShortToast(message);
    }
}
