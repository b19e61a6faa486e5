// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.logreport), which no registry serves: "startPush" pusher event: topic constants and its arguments as a query string.
package com.alivc.live.pusher.logreport;

public class PusherStartPushEvent {
    public static final String kTopicType = "pusher";
    public static final String kTopicValue = "startPush";

    public static class Args {
        public boolean sync;
        public String resolution;
        public String st;
        public boolean ao;
        public boolean vo;
        public boolean he;
        public boolean pum;
        public int fps;
        public int ivb;
        public int mavb;
        public int mivb;
        public int asr;
        public int po;
        public int ct;
        public boolean flash;
        public int crmc;
        public int cri;
        public boolean prm;
        public int gop;
        public int utm;
    }

    public static String getArgsStr(Args args) {
        return EventArgs.format(args);
    }
}
