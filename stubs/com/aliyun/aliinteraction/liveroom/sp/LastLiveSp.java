// Stand-in for the Aliyun AUI interaction kit (com.aliyun.aliinteraction.liveroom.sp), which no registry serves: remembers the last live room entered (in memory).
package com.aliyun.aliinteraction.liveroom.sp;

public class LastLiveSp {
    public static final LastLiveSp INSTANCE = new LastLiveSp();

    private String lastLiveId;
    private String lastLiveAnchorId;

    private LastLiveSp() {
    }

    public synchronized void setLastLiveId(String liveId) {
        lastLiveId = liveId;
    }

    public synchronized void setLastLiveAnchorId(String anchorId) {
        lastLiveAnchorId = anchorId;
    }
}
