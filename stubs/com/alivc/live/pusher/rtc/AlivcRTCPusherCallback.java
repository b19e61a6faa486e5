// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.rtc), which no registry serves: events the RTC engine proxy reports to the pusher.
package com.alivc.live.pusher.rtc;

public interface AlivcRTCPusherCallback {
    void onPreviewStarted();
    void onFirstFramePreviewed();
    void onPushStarted();
    void onPushPaused();
    void onPushResumed();
    void onPushRestart();
    void onPushStopped();
    void onUpdateLiveMixTranscodingConfig(boolean success, String message);
    void onError(int error, String errorDescription);
    void onNetworkPoor();
    void onConnectFail(int errCode);
    void onConnectRecovery();
    void onReconnectStart();
    void onReconnectSuccess();
    void onConnectionLost();
    void onReconnectError();
    void onPushStatistics();
    void onSendDataTimeout();
    void onBGMStarted();
    void onBGMStopped();
    void onBGMPaused();
    void onBGMResumed();
    void onBGMCompleted();
    void onBGMOpenFailed();
    void onBGMDownloadTimeout();
    String onPushURLAuthenticationOverdue();
}
