/*
 * Shows one download-progress notification under a fixed id, posted through a lazily created
 * singleton. The singleton keeps the application context's NotificationManager and a single
 * reusable builder. Construction registers a channel named after the app on Android 8 and later,
 * using the package name as the channel id. A call with start true must come first to fill in the
 * title, icon and an empty progress bar. Later calls only move the progress or, at 100 or more,
 * remove the notification; cancel also removes it early on error.
 */
package com.valnedor.liblibrary.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.valnedor.liblibrary.R;
import com.valnedor.liblibrary.utils.Utils;

class NotifyManager {
    /**
     * Every post and cancel uses this same id, so each progress update replaces the previous
     * notification instead of adding another.
     */
    private static final int UPGRADE_NOTIFY_ID = 1234;
    private static NotifyManager sManager;
    private NotificationManager mManager;
    private NotificationCompat.Builder mBuilder;

    private NotifyManager(Context ctx) {
        initNotifyManager(ctx);
    }

    /**
     * The first caller's context creates the instance and later contexts are ignored; only the
     * application context derived from it is kept.
     */
    static NotifyManager getManager(Context ctx) {
        if (sManager == null) {
            synchronized (NotifyManager.class) {
                if (sManager == null) {
                    sManager = new NotifyManager(ctx);
                }
            }
        }
        return sManager;
    }

    private void initNotifyManager(Context ctx) {
        // Switching to the application context keeps the Service or Activity passed in from being
        // held by the singleton.
        ctx = ctx.getApplicationContext();
        mManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(ctx, ctx.getPackageName());
        NotifyCompat8.setONotifyChannel(mManager, mBuilder, ctx.getPackageName(), ctx.getString(R.string.app_name));

    }

    /**
     * 更新通知栏中的更新进度
     *
     * @param ctx   Context
     * @param pos   进度， [0, 100]
     * @param start 是否默认值， true则显示初始值， false则表示更新进度
     */
    void showUpgradeNotify(Context ctx, int pos, boolean start, int icon) {
        // 初始通知
        if (start) {
            // Rebuilds the manager and builder if they were never set up.
            if (mBuilder == null) {
                initNotifyManager(ctx);
            }
            mBuilder.setContentTitle(Utils.getAppName(ctx));
            mBuilder.setTicker(Utils.getAppName(ctx) + ctx.getString(R.string.update_loading));
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

            mBuilder.setAutoCancel(false);
            // Ongoing and not auto-cancelled, so it stays while the download runs until cancel
            // removes it.
            mBuilder.setOngoing(true);
            mBuilder.setOnlyAlertOnce(true);
            mBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);

            if (icon != 0) {
                mBuilder.setSmallIcon(icon);
            }
            // The pattern {0} holds only a zero start delay, so it contains no vibration period.
            mBuilder.setVibrate(new long[]{0});
            // A max of 100 with indeterminate false matches pos being a whole percent.
            mBuilder.setProgress(100, 0, false);
            mBuilder.setContentText(ctx.getString(R.string.downloading));
            // 默认构建.
            mManager.notify(UPGRADE_NOTIFY_ID, mBuilder.build());
            return;
        }

        // Progress calls that arrive while the builder is missing are dropped.
        if (mBuilder != null) {
            // 更新通知栏下载进度
            if (pos >= 100) {
                mBuilder.setContentText(ctx.getString(R.string.down_finish));
                mBuilder.setProgress(100, 100, false);
                cancel();
            } else {
                // 非默认情况更新
                mBuilder.setProgress(100, pos, false);
                mManager.notify(UPGRADE_NOTIFY_ID, mBuilder.build());
            }
        }
    }

    void cancel() {
        mManager.cancel(UPGRADE_NOTIFY_ID);
    }

    private static class NotifyCompat8 {
        static void setONotifyChannel(NotificationManager mNotificationManager, NotificationCompat.Builder builder, String channeId, String channelName) {
            // An empty id or name is only logged; execution continues.
            if (TextUtils.isEmpty(channeId) || TextUtils.isEmpty(channelName)) {
                Log.i("NotifyChannel", "安卓8.0的通知兼容库中 channeId 与 channelName 不能为empty");
            }
            // Channels exist only from API 26; below that nothing is registered.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channeId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                // canBypassDnd, canShowBadge, getAudioAttributes and shouldShowLights only read
                // values; the set and enable calls are what configure the channel.
                channel.canBypassDnd();
                channel.canShowBadge();
                channel.enableLights(true);
                channel.enableVibration(false);
                channel.setBypassDnd(true); //设置可以绕过 请勿打扰模式
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                channel.setLightColor(Color.RED);
                channel.getAudioAttributes();//获取系统通知响铃声音配置
                channel.setVibrationPattern(new long[]{0});
                channel.shouldShowLights(); //是否会闪光
                // Both arguments are null-checked, so a missing manager or builder skips that step
                // without throwing.
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(channel);
                }
                if (builder != null) {
                    builder.setChannelId(channeId);
                }

            }
        }
    }
}
