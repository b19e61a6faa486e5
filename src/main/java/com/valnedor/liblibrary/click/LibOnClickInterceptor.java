/*
 * Receives every view clicked through LibDoubleClickListener, before its own listener runs.
 */
package com.valnedor.liblibrary.click;

import android.view.View;

/**
 * 安全点击
 */

public interface LibOnClickInterceptor {
    void onClick(View view);
}
