// Stand-in for the Aliyun AUI interaction kit (com.aliyun.aliinteraction.liveroom.sp), which no registry serves: told the last live room entered; nothing reads it back, so it is not kept.
package com.aliyun.aliinteraction.liveroom.sp;

public class LastLiveSp {
    public static final LastLiveSp INSTANCE = new LastLiveSp();

    private LastLiveSp() {
    }

    public synchronized void setLastLiveId(String liveId) {
    }

    public synchronized void setLastLiveAnchorId(String anchorId) {
    }
}
