// Stand-in for the Alibaba live pusher SDK (com.alivc.component.custom), which no registry serves: app-supplied detector fed with local video frames.
package com.alivc.component.custom;

public interface AlivcLivePushCustomDetect {
    void customDetectCreate();

    void customDetectProcess(long data, int width, int height, int rotation, int format, long extra);

    void customDetectDestroy();
}
