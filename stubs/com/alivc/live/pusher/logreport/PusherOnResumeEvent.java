// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.logreport), which no registry serves: "onResume" pusher event: topic constants and its arguments as a query string.
package com.alivc.live.pusher.logreport;

public class PusherOnResumeEvent {
    public static final String kTopicType = "pusher";
    public static final String kTopicValue = "onResume";

    public static class Args {
    }

    public static String getArgsStr(Args args) {
        return EventArgs.format(args);
    }
}
