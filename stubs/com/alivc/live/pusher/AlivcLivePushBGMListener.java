// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: background-music playback events reported by the pusher.
package com.alivc.live.pusher;

public interface AlivcLivePushBGMListener {
    void onStarted();

    void onStoped();

    void onPaused();

    void onResumed();

    void onCompleted();

    void onOpenFailed();

    void onDownloadTimeout();
}
