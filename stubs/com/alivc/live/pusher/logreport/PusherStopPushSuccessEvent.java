// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.logreport), which no registry serves: "stopPushSuccess" pusher event: topic constants and its arguments as a query string.
package com.alivc.live.pusher.logreport;

public class PusherStopPushSuccessEvent {
    public static final String kTopicType = "pusher";
    public static final String kTopicValue = "stopPushSuccess";

    public static class Args {
        public String url;
    }

    public static String getArgsStr(Args args) {
        return EventArgs.format(args);
    }
}
