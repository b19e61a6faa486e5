// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.logreport.core), which no registry serves: there is no report server, so events are written to the SDK log.
package com.alivc.live.pusher.logreport.core;

import android.content.Context;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.ILivePusher;

import org.webrtc.aio.utils.AlivcLog;

public class LiveEventReporter {
    private static final String TAG = "LiveEventReporter";
    private final String packageName;

    public LiveEventReporter(Context context, ILivePusher pusher, AlivcLivePushConfig config) {
        this.packageName = context == null ? "" : context.getPackageName();
    }

    /** Logs one event line: topic type, topic value and the argument string (may be null). */
    public void sendEvent(String topicType, String topicValue, String args) {
        AlivcLog.d(TAG, "[" + packageName + "] " + topicType + "/" + topicValue + (args == null || args.isEmpty() ? "" : "?" + args));
    }
}
