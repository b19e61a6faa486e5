package com.valnedor.liblibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类, 需要先通过 LibUtils.init 调用 init 传入上下文
 */
public class ToastUtils {

    /**
     * Holds the application context, so no activity is kept alive by a pending toast.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * The toast currently on screen. A new toast cancels it, so quick repeated calls do not queue
     * up a long line of toasts.
     */
    private static Toast mToast;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 短时间显示
     */
    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 短时间显示, 文本为字符串资源
     */
    public static void showShortToast(int resId) {
        show(mContext.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示
     */
    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * 长时间显示, 文本为字符串资源
     */
    public static void showLongToast(int resId) {
        show(mContext.getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * Callable from any thread: off the main thread the toast is posted through HanderUtils.
     */
    private static void show(final String msg, final int duration) {
        if (HanderUtils.isMainThread()) {
            showOnMain(msg, duration);
        } else {
            HanderUtils.post(new Runnable() {
                @Override
                public void run() {
                    showOnMain(msg, duration);
                }
            });
        }
    }

    private static void showOnMain(String msg, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, msg, duration);
        mToast.show();
    }
}
