/*
 * Builds and posts notifications for a single channel on the application context. getBuilder
 * lazily creates the platform NotificationManager and the builder, and registers the channel on
 * Android 8.0 and later. It then applies default settings and lets the optional callback set a
 * custom view and change the builder. showNotication builds on demand and posts under a given id,
 * and cancel removes one by id. Both do nothing while the app's notifications are turned off, as
 * reported by the compat manager made in the constructor.
 */
package com.valnedor.liblibrary.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.valnedor.liblibrary.R;
import com.valnedor.liblibrary.utils.LibUtils;

/**
 * Builds and posts notifications on one channel. The builder and NotificationManager are made
 * lazily, on the first getBuilder or showNotication; cancel fetches the manager itself if needed.
 */
public class LibNotification {


    /**
     * Becomes both the NotificationChannel id and the builder's channel id on API 26 and later; an
     * empty value is only logged.
     */
    private String channel;//通知的渠道
    private NotificationCompat.Builder mBuilder;//通知的显示
    private NotificationManager mManager;//通知的关闭
    private LibNotificationCallback libNotificationCallback;//Notification的相关回调的回调

    /**
     * Only used to ask whether notifications are enabled; posting and cancelling go through
     * mManager.
     */
    private NotificationManagerCompat manager;

    public LibNotification(String channel) {
        this(channel,null);
    }

    public LibNotification(String channel, LibNotificationCallback libNotificationCallback) {
        this.channel = channel;
        this.libNotificationCallback = libNotificationCallback;
        manager = NotificationManagerCompat.from(LibUtils.getContext());
    }


    /**
     * 通过 Application 来初始化 manager 与 builder
     */
    private void initNotifyManager(Context context) {
        // The manager and the builder both use the application context, whatever context is passed
        // in.
        Context applicationContext = context.getApplicationContext();
        mManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The package name is the builder's first channel id; setONotifyChannel replaces it with
        // channel on API 26 and later.
        mBuilder = new NotificationCompat.Builder(applicationContext, applicationContext.getPackageName());
        NotifyCompat8.setONotifyChannel(mManager, mBuilder, channel, applicationContext.getString(R.string.app_name));
    }

    /**
     * 通过回调方法来获取 Notification Build，has callback then use callback ' method with set build info
     */
    public NotificationCompat.Builder getBuilder() {
        // The builder is made once, so later calls return the same builder and do not reapply the
        // defaults or the callback changes.
        if (mBuilder == null) {
            initNotifyManager(LibUtils.getContext());
            setDefultBuild();
            if (libNotificationCallback != null) {
                RemoteViews notifiView = libNotificationCallback.getNotifiView();
                if(notifiView != null){
                    mBuilder.setContent(notifiView);
                }
                // Defaults are set before changeBuild, so anything the callback sets on the
                // builder overrides them.
                setDefultBuild();
                libNotificationCallback.changeBuild(mBuilder);
            } else {
                setDefultBuild();
            }
        }
        return mBuilder;
    }


    /**
     * 显示 类型的 Notification
     */
    public void showNotication(int notificationId) {
        // Returns silently when notifications are disabled for the app, before any builder is
        // created.
        if (!checkNotifySetting()) {
            return;
        }
        if (mBuilder == null) {
            getBuilder();
        }
        // build() runs on each post, but the when time stays the one set when the builder was
        // created, unless a caller changes it.
        mManager.notify(notificationId, mBuilder.build());
    }

    /**
     * 取消 类型的 Notification
     */
    void cancel(int notificationId) {
        // Uses mManager from an earlier getBuilder or showNotication, or fetches it here.
        if (!checkNotifySetting()) {
            return;
        }
        if (mManager == null) {
            mManager = (NotificationManager) LibUtils.getContext().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mManager.cancel(notificationId);
    }

    /**
     * 设置默认的  build
     */
    private void setDefultBuild() {
        //设置当前的 时间
        mBuilder.setWhen(System.currentTimeMillis());
        //设置优先级
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        //设置允许取消
        mBuilder.setAutoCancel(true);
        //设置可以删除
        mBuilder.setOngoing(false);
        //每次都提醒
        mBuilder.setOnlyAlertOnce(false);
        //设置 灯光 && 声音
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        mBuilder.setVibrate(new long[]{80L});
    }

    /**
     * 检测是否支持通知
     */
    private boolean checkNotifySetting() {
        // False blocks both showing and cancelling in this class.
        return manager.areNotificationsEnabled();
    }

    /**
     * Function: 8.0的兼容包
     */
    private static class NotifyCompat8 {
        /**
         * Creates the channel with default importance and binds the builder to it; below API 26 it
         * does nothing beyond the empty-value log.
         */
        static void setONotifyChannel(NotificationManager mManager, NotificationCompat.Builder mBuilder, String channeId, String channelName) {
            // Empty ids or names are only logged, and execution goes on to create the channel
            // anyway.
            if (TextUtils.isEmpty(channeId) || TextUtils.isEmpty(channelName)) {
                Log.i("LibNotification", "安卓8.0的通知兼容库中 channeId 与 channelName 不能为empty");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channeId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.canBypassDnd();
                notificationChannel.canShowBadge();
                //开启灯光--具体的灯光还是有我们自行设置
                notificationChannel.enableLights(true);
                //关闭震动
                notificationChannel.enableVibration(false);
                //绕过免打扰
                notificationChannel.setBypassDnd(true);
                //锁屏页的显示方式
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                //灯光颜色
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.getAudioAttributes();
                //消息的震动模式
                notificationChannel.setVibrationPattern(new long[]{80L});
                notificationChannel.shouldShowLights();
                // Either argument may be null; each step is skipped separately for a null one.
                if (mManager != null) {
                    mManager.createNotificationChannel(notificationChannel);
                }
                if (mBuilder != null) {
                    mBuilder.setChannelId(channeId);
                }
            }
        }
    }
}
