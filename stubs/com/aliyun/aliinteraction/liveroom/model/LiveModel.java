// Stand-in for the Aliyun AUI interaction kit (com.aliyun.aliinteraction.liveroom.model), which no registry serves: a live room's id and anchor.
package com.aliyun.aliinteraction.liveroom.model;

public class LiveModel {
    public String id;
    public String anchorId;
}
