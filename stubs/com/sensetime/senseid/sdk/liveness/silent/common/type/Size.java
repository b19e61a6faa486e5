// Stand-in for SenseTime SenseID silent liveness (com.sensetime.senseid.sdk.liveness.silent.common.type), which no registry serves: frame width and height.
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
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
