// Stand-in for the Aliyun AUI interaction kit (com.aliyun.aliinteraction.liveroom.live.exposable), which no registry serves: push options an anchor opens a room with.
package com.aliyun.aliinteraction.liveroom.live.exposable;

public class AliLiveMediaStreamOptions {
}
