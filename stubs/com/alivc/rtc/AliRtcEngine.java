// Stand-in for the Alibaba RTC SDK engine (com.alivc.rtc.AliRtcEngine), which no registry serves: a media-less engine that checks its arguments, keeps only the state its events depend on (channel, preview, camera direction, accompaniment), answers 0 on success and reports preview/channel/accompaniment events on the main thread.
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

public class AliRtcEngine {

    public enum AliRtcCameraDirection {
        CAMERA_REAR,
        CAMERA_FRONT
    }

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackCamera
    }

    public enum AliRtcMuteLocalAudioMode {
        AliRtcMuteAudioModeDefault
    }

    public enum AliRtcVideoFormat {
        AliRtcVideoFormatI420,
        AliRtcVideoFormatTextureOES
    }

    /** No value is kept: no video sample is ever delivered. */
    public enum AliRtcVideoSourceType {
    }

    /** Stretch: fill the view ignoring aspect; Fill: whole picture with bars; Crop: fill the view by cropping. */
    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto,
        AliRtcRenderModeStretch,
        AliRtcRenderModeFill,
        AliRtcRenderModeCrop
    }

    public enum AliRtcRenderMirrorMode {
        AliRtcRenderMirrorModeOnlyFront,
        AliRtcRenderMirrorModeAllEnabled,
        AliRtcRenderMirrorModeAllDisabled
    }

    public enum AliRtcAudioEffectVoiceChangerMode {
        AliRtcAudioEffectVoiceChangerOff,
        AliRtcAudioEffectVoiceChangerOldMan,
        AliRtcAudioEffectVoiceChangerBabyBoy,
        AliRtcAudioEffectVoiceChangerBabyGirl,
        AliRtcAudioEffectVoiceChangerRobot
    }

    public enum AliRtcAudioEffectReverbMode {
        AliRtcAudioEffectReverbOff,
        AliRtcAudioEffectReverbVocal,
        AliRtcAudioEffectReverbKtv,
        AliRtcAudioEffectReverbConcert
    }

    /** Where and how the local camera picture is drawn. */
    public static class AliRtcVideoCanvas {
        public AliRtcRenderMode renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
        public AliRtcRenderMirrorMode mirrorMode = AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
    }

    /** Accompaniment (background music) settings; loopCycles -1 means endless. */
    public static class AliRtcAudioAccompanyConfig {
        public int loopCycles = 1;
    }

    public static class AliRtcVideoSample {
        public AliRtcVideoFormat format;
        public ByteBuffer data;
        public int width;
        public int height;
        public int rotate;
        public float[] matrix;
    }

    public static class AliRtcAudioFrame {
    }

    public static class AliRtcAudioVolume {
    }

    /** GL texture hooks: created when the preview starts, destroyed when it stops. */
    public interface AliRtcTextureObserver {
        void onTextureCreate(long contextId);

        int onTextureUpdate(int textureId, int textureWidth, int textureHeight, AliRtcVideoSample videoSample);

        void onTextureDestroy();
    }

    /** Raw video frame hooks; the base answers "not handled" with I420, alignment 1, capture position. */
    public abstract static class AliRtcVideoObserver {
        public boolean onLocalVideoSample(AliRtcVideoSourceType videoSourceType, AliRtcVideoSample videoSample) {
            return false;
        }

        public boolean onRemoteVideoSample(String uid, AliRtcVideoSourceType videoSourceType, AliRtcVideoSample videoSample) {
            return false;
        }

        public boolean onPreEncodeVideoSample(AliRtcVideoSourceType videoSourceType, AliRtcVideoSample videoSample) {
            return false;
        }

        public boolean onGetIfUserFetchObserverData() {
            return false;
        }

        public AliRtcVideoFormat onGetVideoFormatPreference() {
            return AliRtcVideoFormat.AliRtcVideoFormatI420;
        }

        public int onGetVideoAlignment() {
            return 1;
        }

        public int onGetObservedFramePosition() {
            return 1;
        }

        public boolean onGetObserverDataMirrorApplied() {
            return false;
        }

        public boolean onGetSmoothRenderingEnabled() {
            return false;
        }
    }

    public interface AliRtcAudioFrameObserver {
        boolean onCapturedAudioFrame(AliRtcAudioFrame audioFrame);

        boolean onProcessCapturedAudioFrame(AliRtcAudioFrame audioFrame);

        boolean onPublishAudioFrame(AliRtcAudioFrame audioFrame);

        boolean onPlaybackAudioFrame(AliRtcAudioFrame audioFrame);

        boolean onMixedAllAudioFrame(AliRtcAudioFrame audioFrame);

        boolean onRemoteUserAudioFrame(String uid, AliRtcAudioFrame audioFrame);
    }

    /** Volume reports; the base ignores them. */
    public abstract static class AliRtcAudioVolumeObserver {
        public void onAudioVolume(List<AliRtcAudioVolume> audioVolumes, int totalVolume) {
        }

        public void onActiveSpeaker(String userId) {
        }
    }

    /** Stand-in's own event hook (used by the pusher's engine proxy); calls arrive on the main thread. */
    public interface EngineEventListener {
        int ACCOMPANY_STARTED = 0;
        int ACCOMPANY_STOPPED = 1;
        int ACCOMPANY_PAUSED = 2;
        int ACCOMPANY_RESUMED = 3;
        int ACCOMPANY_OPEN_FAILED = 4;

        void onPreviewStarted();

        void onFirstLocalVideoFrame();

        void onJoinChannelResult(int result, String channel);

        void onLeaveChannelResult(int result);

        void onAudioAccompanyStateChanged(int state);
    }

    private static AliRtcEngine instance = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EngineEventListener eventListener = null;

    private AliRtcCameraDirection cameraDirection = AliRtcCameraDirection.CAMERA_FRONT;
    private boolean previewing = false;
    private String channel = null;
    private boolean accompanyPlaying = false;
    private boolean accompanyPaused = false;
    private AliRtcTextureObserver textureObserver = null;

    private AliRtcEngine() {
    }

    public static synchronized AliRtcEngine getInstance(Context context) {
        if (instance == null) {
            // The context is ignored in this stub and no device is touched, unlike the real
            // engine, which uses it to reach the camera and audio hardware.
            instance = new AliRtcEngine();
        }
        return instance;
    }

    /** Stops preview/channel/accompaniment and drops the shared engine. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.stopAudioAccompany();
            instance.leaveChannel();
            instance.stopPreview();
            instance.eventListener = null;
            instance = null;
        }
    }

    public void setEngineEventListener(EngineEventListener listener) {
        this.eventListener = listener;
    }

    /** Enters the channel named by the url; success is reported through onJoinChannelResult(0, url). */
    public int joinChannel(final String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        channel = url;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    // Success is always reported, for any non-empty url and without any network
                    // connection; the real engine reports the outcome of a real join, which can
                    // fail.
                    eventListener.onJoinChannelResult(0, url);
                }
            }
        });
        return 0;
    }

    /** Leaves the current channel (reported through onLeaveChannelResult(0)); -1 when not in one. */
    public int leaveChannel() {
        if (channel == null) {
            return -1;
        }
        channel = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onLeaveChannelResult(0);
                }
            }
        });
        return 0;
    }

    public int setLocalViewConfig(AliRtcVideoCanvas canvas, AliRtcVideoTrack track) {
        if (canvas == null || track == null) {
            return -1;
        }
        return 0;
    }

    /** Starts the (picture-less) preview: creates the texture hook, then reports start and a first frame. */
    public int startPreview() {
        if (previewing) {
            return 0;
        }
        previewing = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!previewing) {
                    return;
                }
                if (textureObserver != null) {
                    // A fixed context id of 0 is passed, and onTextureUpdate is never called by
                    // this stub; the real engine hands over camera textures while the preview
                    // runs.
                    textureObserver.onTextureCreate(0L);
                }
                if (eventListener != null) {
                    eventListener.onPreviewStarted();
                    // A first local frame is reported at once although no camera is opened; the
                    // real engine reports it only after capture delivers a frame.
                    eventListener.onFirstLocalVideoFrame();
                }
            }
        });
        return 0;
    }

    public int stopPreview() {
        if (!previewing) {
            return 0;
        }
        previewing = false;
        if (textureObserver != null) {
            textureObserver.onTextureDestroy();
        }
        return 0;
    }

    public AliRtcCameraDirection getCurrentCameraDirection() {
        return cameraDirection;
    }

    public void setCameraDirection(AliRtcCameraDirection direction) {
        if (direction != null) {
            cameraDirection = direction;
        }
    }

    public int switchCamera() {
        cameraDirection = cameraDirection == AliRtcCameraDirection.CAMERA_FRONT
                ? AliRtcCameraDirection.CAMERA_REAR : AliRtcCameraDirection.CAMERA_FRONT;
        return 0;
    }

    public boolean isCameraAutoFocusFaceModeSupported() {
        // Always true here, whatever the device; the real engine answers from the camera's actual
        // capabilities.
        return true;
    }

    public boolean setCameraAutoFocusFaceModeEnabled(boolean enable) {
        // The flag is ignored and true is always returned, so face focus is never switched.
        return true;
    }

    /** Point in normalised view coordinates (0..1). */
    public int setCameraFocusPoint(float x, float y) {
        // The point is ignored and nothing is focused, unlike the real engine, which moves the
        // camera focus.
        return 0;
    }

    /** Zoom factor, at least 1; smaller values are refused with -1. */
    public int setCameraZoom(float zoom) {
        if (zoom < 1f) {
            return -1;
        }
        return 0;
    }

    /** Only the rear camera has a flash: -1 for the front one. */
    public int setCameraFlash(boolean on) {
        if (cameraDirection != AliRtcCameraDirection.CAMERA_REAR) {
            return -1;
        }
        return 0;
    }

    public int muteLocalMic(boolean mute, AliRtcMuteLocalAudioMode mode) {
        // Both arguments are ignored, so nothing is muted in this stub.
        return 0;
    }

    /** Volume 0..400 (100 is unchanged); out of range gives -1. */
    public int setRecordingVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -1;
        }
        return 0;
    }

    public int enableEarBack(boolean enable) {
        return 0;
    }

    public int startIntelligentDenoise() {
        return 0;
    }

    public int stopIntelligentDenoise() {
        return 0;
    }

    public int setAudioEffectVoiceChangerMode(AliRtcAudioEffectVoiceChangerMode mode) {
        if (mode == null) {
            return -1;
        }
        return 0;
    }

    public int setAudioEffectReverbMode(AliRtcAudioEffectReverbMode mode) {
        if (mode == null) {
            return -1;
        }
        return 0;
    }

    /**
     * Starts the accompaniment. An empty url gives -1; a local path that does not exist is accepted
     * and then reported as ACCOMPANY_OPEN_FAILED, otherwise ACCOMPANY_STARTED is reported.
     */
    public int startAudioAccompany(String url, AliRtcAudioAccompanyConfig config) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        boolean remote = url.contains("://") && !url.startsWith("file://");
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        if (!remote && !new File(path).exists()) {
            accompanyPlaying = false;
            accompanyPaused = false;
            report(EngineEventListener.ACCOMPANY_OPEN_FAILED);
            return 0;
        }
        accompanyPlaying = true;
        accompanyPaused = false;
        report(EngineEventListener.ACCOMPANY_STARTED);
        return 0;
    }

    public int stopAudioAccompany() {
        if (!accompanyPlaying) {
            return 0;
        }
        accompanyPlaying = false;
        accompanyPaused = false;
        report(EngineEventListener.ACCOMPANY_STOPPED);
        return 0;
    }

    public int pauseAudioAccompany() {
        if (!accompanyPlaying || accompanyPaused) {
            return -1;
        }
        accompanyPaused = true;
        report(EngineEventListener.ACCOMPANY_PAUSED);
        return 0;
    }

    public int resumeAudioAccompany() {
        if (!accompanyPlaying || !accompanyPaused) {
            return -1;
        }
        accompanyPaused = false;
        report(EngineEventListener.ACCOMPANY_RESUMED);
        return 0;
    }

    /** Volume 0..100; out of range gives -1. */
    public int setAudioAccompanyVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return -1;
        }
        return 0;
    }

    public int registerLocalVideoTextureObserver(AliRtcTextureObserver observer) {
        textureObserver = observer;
        return 0;
    }

    public int unRegisterLocalVideoTextureObserver() {
        textureObserver = null;
        return 0;
    }

    public int registerVideoSampleObserver(AliRtcVideoObserver observer) {
        // The observer is dropped, so it never receives a video sample, unlike the real engine,
        // which calls it with frames.
        return 0;
    }

    public int unRegisterVideoSampleObserver() {
        return 0;
    }

    public int registerAudioFrameObserver(AliRtcAudioFrameObserver observer) {
        // The observer is dropped, so no audio frame ever reaches it.
        return 0;
    }

    public int registerAudioVolumeObserver(AliRtcAudioVolumeObserver observer) {
        // The observer is dropped, so onAudioVolume and onActiveSpeaker are never called.
        return 0;
    }

    private void report(final int accompanyState) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAudioAccompanyStateChanged(accompanyState);
                }
            }
        });
    }
}
