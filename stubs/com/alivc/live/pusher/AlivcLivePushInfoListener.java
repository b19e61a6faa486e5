// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: preview/push lifecycle events reported by the pusher.
package com.alivc.live.pusher;

public interface AlivcLivePushInfoListener {
    void onPreviewStarted(AlivcLivePusher pusher);

    void onPreviewStoped(AlivcLivePusher pusher);

    void onFirstFramePreviewed(AlivcLivePusher pusher);

    void onPushStarted(AlivcLivePusher pusher);

    void onPushPauesed(AlivcLivePusher pusher);

    void onPushResumed(AlivcLivePusher pusher);

    void onPushRestarted(AlivcLivePusher pusher);

    void onPushStoped(AlivcLivePusher pusher);

    void onSetLiveMixTranscodingConfig(AlivcLivePusher pusher, boolean success, String message);
}
