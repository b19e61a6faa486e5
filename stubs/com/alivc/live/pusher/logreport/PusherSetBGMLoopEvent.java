// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.logreport), which no registry serves: "setBGMLoop" pusher event: topic constants and its arguments as a query string.
package com.alivc.live.pusher.logreport;

public class PusherSetBGMLoopEvent {
    public static final String kTopicType = "pusher";
    public static final String kTopicValue = "setBGMLoop";

    public static class Args {
        public boolean value;
    }

    public static String getArgsStr(Args args) {
        return EventArgs.format(args);
    }
}
