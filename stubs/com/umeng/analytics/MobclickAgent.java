// Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent): the served common 9.5.6 jar
// fails bytecode verification on this JVM. An analytics service is not rebuilt: this one keeps the
// page resumes/pauses and the event counts in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, Integer> counts = new HashMap<>();

    public static synchronized void onEvent(Context context, String eventId) {
        count("event:" + eventId);
    }

    public static synchronized void onResume(Context context) {
        count("resume:" + context.getClass().getName());
    }

    public static synchronized void onPause(Context context) {
        count("pause:" + context.getClass().getName());
    }

    private static void count(String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
    }
}
