/*
 * Shows a custom toast at the top of the screen with a title and a message. The toast is as wide
 * as ResourceUtils.width() and starts just below the status bar. showTop is the only public entry.
 * It builds the toast right away on the main thread and otherwise posts the work there through a
 * shared handler bound to the main looper.
 */
package com.valnedor.customer.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnedor.customer.R;
import com.valnedor.liblibrary.utils.HanderUtils;
import com.valnedor.liblibrary.utils.ResourceUtils;

public class TopToast {
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static void show(Context content, String title, String message) {
        // The layout is inflated with no parent, so no parent LayoutParams apply to llParent; the
        // params set at the next steps supply its width and top margin.
        View view = LayoutInflater.from(content).inflate(R.layout.toast_top, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.llParent);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_assist_toast_title);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_assist_toast_content);
        tvTitle.setText(title);
        tvMsg.setText(message);
        int width = ResourceUtils.width();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = ResourceUtils.statusBarHeight();
        ll.setLayoutParams(params);

        Toast toast = new Toast(content);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        // Lets the toast's view lay out as if fullscreen.
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        toast.show();
    }

    public static void showTop(final Context content, final String title, final String message) {
        // Toasts must be created and shown on the main thread. Calls from other threads are posted
        // to handler, and the toast then appears asynchronously.
        if (HanderUtils.isMainThread()) {
            show(content, title, message);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(content, title, message);
                }
            });
        }
    }
}
