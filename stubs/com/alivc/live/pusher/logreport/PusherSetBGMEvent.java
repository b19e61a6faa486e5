// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.logreport), which no registry serves: "setBGM" pusher event: topic constants and its arguments as a query string.
package com.alivc.live.pusher.logreport;

public class PusherSetBGMEvent {
    public static final String kTopicType = "pusher";
    public static final String kTopicValue = "setBGM";

    public static class Args {
        public boolean isOpen;
    }

    public static String getArgsStr(Args args) {
        return EventArgs.format(args);
    }
}
