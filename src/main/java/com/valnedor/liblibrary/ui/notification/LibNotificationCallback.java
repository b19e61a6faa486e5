/*
 * Hooks for getBuilder: supply a custom RemoteViews body, then adjust the builder after the
 * defaults are set.
 */
package com.valnedor.liblibrary.ui.notification;

import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

/**
 * Function: Notification 回调的各种状态
 */
public interface LibNotificationCallback {
    public void changeBuild(NotificationCompat.Builder builder);

    RemoteViews getNotifiView();
}
