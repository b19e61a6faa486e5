// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.logreport), which no registry serves: "restartPush" pusher event; it reports the same arguments as the start-push event.
package com.alivc.live.pusher.logreport;

public class PusherRestartPushEvent {
    public static final String kTopicType = "pusher";
    public static final String kTopicValue = "restartPush";

    public static String getArgsStr(PusherStartPushEvent.Args args) {
        return EventArgs.format(args);
    }
}
