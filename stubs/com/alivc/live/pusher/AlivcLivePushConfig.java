// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: plain holder of the push settings the pusher reads and updates.
package com.alivc.live.pusher;

/**
 * Only camera type, preview display mode and preview mirror can be changed in this stub; every
 * other setting keeps the default set here. The SDK's config also has setters such as
 * setResolution and setFps.
 */
public class AlivcLivePushConfig {
    private AlivcResolutionEnum resolution = AlivcResolutionEnum.RESOLUTION_540P;
    private AlivcQualityModeEnum qualityMode = AlivcQualityModeEnum.QM_RESOLUTION_FIRST;
    private AlivcEncodeModeEnum videoEncodeMode = AlivcEncodeModeEnum.Encode_MODE_HARD;
    private AlivcAudioSampleRateEnum audioSampleRate = AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_44100;
    private AlivcPreviewDisplayMode previewDisplayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT;
    private int cameraType = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
    private int previewOrientation = 0;
    private int targetVideoBitrate = 1400;
    private int minVideoBitrate = 600;
    private int initialVideoBitrate = 1000;
    private int fps = 20;
    private int videoEncodeGop = 2;
    private int audioChannels = 1;
    private int connectRetryCount = 5;
    private int connectRetryInterval = 1000;
    private boolean audioOnly = false;
    private boolean videoOnly = false;
    private boolean pushMirror = false;
    private boolean previewMirror = false;
    private boolean flash = false;
    private String pausePushImage = null;

    public AlivcResolutionEnum getResolution() {
        return resolution;
    }

    public AlivcQualityModeEnum getQualityMode() {
        return qualityMode;
    }

    public AlivcEncodeModeEnum getVideoEncodeMode() {
        return videoEncodeMode;
    }

    public AlivcAudioSampleRateEnum getAudioSamepleRate() {
        return audioSampleRate;
    }

    public AlivcPreviewDisplayMode getPreviewDisplayMode() {
        return previewDisplayMode;
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode previewDisplayMode) {
        this.previewDisplayMode = previewDisplayMode;
    }

    /** The camera id (see AlivcLivePushCameraTypeEnum.getCameraId). */
    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(AlivcLivePushCameraTypeEnum type) {
        this.cameraType = type.getCameraId();
    }

    public int getPreviewOrientation() {
        return previewOrientation;
    }

    public int getTargetVideoBitrate() {
        return targetVideoBitrate;
    }

    public int getMinVideoBitrate() {
        return minVideoBitrate;
    }

    public int getInitialVideoBitrate() {
        return initialVideoBitrate;
    }

    public int getFps() {
        return fps;
    }

    public int getVideoEncodeGop() {
        return videoEncodeGop;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getConnectRetryCount() {
        return connectRetryCount;
    }

    public int getConnectRetryInterval() {
        return connectRetryInterval;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }

    public boolean isPushMirror() {
        return pushMirror;
    }

    public boolean isPreviewMirror() {
        return previewMirror;
    }

    public void setPreviewMirror(boolean previewMirror) {
        this.previewMirror = previewMirror;
    }

    public boolean isFlash() {
        return flash;
    }

    /** Path of the image pushed while paused, or null. */
    public String getPausePushImage() {
        return pausePushImage;
    }
}
