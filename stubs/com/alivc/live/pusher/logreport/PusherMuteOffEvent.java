// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.logreport), which no registry serves: "muteOff" pusher event topic constants (sent without arguments).
package com.alivc.live.pusher.logreport;

public class PusherMuteOffEvent {
    public static final String kTopicType = "pusher";
    public static final String kTopicValue = "muteOff";
}
