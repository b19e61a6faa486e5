// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: push resolution; names start with "RESOLUTION_" (11 chars), which the event report strips.
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_360P(360, 640),
    RESOLUTION_540P(540, 960),
    RESOLUTION_720P(720, 1280);

    private final int width;
    private final int height;

    AlivcResolutionEnum(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
