/*
 * Forwards custom events and screen resume and pause calls straight to the Umeng analytics agent,
 * adding nothing of its own.
 */
package com.lib.pay.um;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计埋点
 */
public class MobclickHelper {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
