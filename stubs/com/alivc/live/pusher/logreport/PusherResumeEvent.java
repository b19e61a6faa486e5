// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.logreport), which no registry serves: "resume" pusher event: topic constants and its arguments as a query string.
package com.alivc.live.pusher.logreport;

public class PusherResumeEvent {
    public static final String kTopicType = "pusher";
    public static final String kTopicValue = "resume";

    public static class Args {
        public boolean sync;
        public long cost;
    }

    public static String getArgsStr(Args args) {
        return EventArgs.format(args);
    }
}
