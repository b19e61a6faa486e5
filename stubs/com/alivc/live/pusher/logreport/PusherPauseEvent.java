// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.logreport), which no registry serves: "pause" pusher event: topic constants and its arguments as a query string.
package com.alivc.live.pusher.logreport;

public class PusherPauseEvent {
    public static final String kTopicType = "pusher";
    public static final String kTopicValue = "pause";

    /** Time of the last pause (ms since epoch), 0 when none is pending; read when resuming. */
    public static long mLastPauseTime = 0;

    public static class Args {
    }

    public static String getArgsStr(Args args) {
        return EventArgs.format(args);
    }
}
