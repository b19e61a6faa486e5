// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.logreport), which no registry serves: "muteOn" pusher event topic constants (sent without arguments).
package com.alivc.live.pusher.logreport;

public class PusherMuteOnEvent {
    public static final String kTopicType = "pusher";
    public static final String kTopicValue = "muteOn";
}
