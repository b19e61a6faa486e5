// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.logreport), which no registry serves: "sdkError" pusher event: topic constants and its arguments as a query string.
package com.alivc.live.pusher.logreport;

public class PusherSdkErrorEvent {
    public static final String kTopicType = "pusher";
    public static final String kTopicValue = "sdkError";

    public static class Args {
        public int error_code;
        public String error_msg;
    }

    public static String getArgsStr(Args args) {
        return EventArgs.format(args);
    }
}
