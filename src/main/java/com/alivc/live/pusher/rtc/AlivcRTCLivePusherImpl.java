/*
 * Maps the live-push interface onto an RTC engine. Push, preview, camera, audio and
 * background-music calls are checked against the stored push config, then forwarded either to the
 * AliRtcEngine or to rtcEngineProxy, and many are also reported through LiveEventReporter. In the
 * other direction, init registers this object as the proxy's pusher callback, so engine events
 * arrive in the on... methods. Those methods relay events to the info, network or BGM listener and
 * report them. init must run first, because it stores the config, creates the reporter and sets up
 * the engine; destroy tears these down and clears the listeners. Custom detect, filter and
 * audio-filter hooks are wired through observer objects registered with the engine on demand.
 */
package com.alivc.live.pusher.rtc;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.alivc.component.custom.AlivcLivePushCustomAudioFilter;
import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.pusher.AlivcEncodeModeEnum;
import com.alivc.live.pusher.AlivcLiveCrashManager;
import com.alivc.live.pusher.AlivcLivePushAudioEffectReverbMode;
import com.alivc.live.pusher.AlivcLivePushAudioEffectVoiceChangeMode;
import com.alivc.live.pusher.AlivcLivePushBGMListener;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePushStats;
import com.alivc.live.pusher.AlivcLivePushStatsInfo;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcLivePusherRenderContextListener;
import com.alivc.live.pusher.AlivcLiveTranscodingConfig;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcSnapshotListener;
import com.alivc.live.pusher.ILivePusher;
import com.alivc.live.pusher.ParameterUtil;
import com.alivc.live.pusher.logreport.PusherConnectionLostEvent;
import com.alivc.live.pusher.logreport.PusherMuteOffEvent;
import com.alivc.live.pusher.logreport.PusherMuteOnEvent;
import com.alivc.live.pusher.logreport.PusherNetworkPoorEvent;
import com.alivc.live.pusher.logreport.PusherNetworkRecoveryEvent;
import com.alivc.live.pusher.logreport.PusherOnPauseEvent;
import com.alivc.live.pusher.logreport.PusherOnRestartEvent;
import com.alivc.live.pusher.logreport.PusherOnResumeEvent;
import com.alivc.live.pusher.logreport.PusherPauseEvent;
import com.alivc.live.pusher.logreport.PusherReconnectEvent;
import com.alivc.live.pusher.logreport.PusherReconnectFailedEvent;
import com.alivc.live.pusher.logreport.PusherReconnectStartEvent;
import com.alivc.live.pusher.logreport.PusherReconnectSuccessEvent;
import com.alivc.live.pusher.logreport.PusherRestartPushEvent;
import com.alivc.live.pusher.logreport.PusherResumeEvent;
import com.alivc.live.pusher.logreport.PusherSdkErrorEvent;
import com.alivc.live.pusher.logreport.PusherSendDataTimeoutEvent;
import com.alivc.live.pusher.logreport.PusherSetBGMEarsBackEvent;
import com.alivc.live.pusher.logreport.PusherSetBGMEvent;
import com.alivc.live.pusher.logreport.PusherSetBGMLoopEvent;
import com.alivc.live.pusher.logreport.PusherSetFlashEvent;
import com.alivc.live.pusher.logreport.PusherStartPreviewEvent;
import com.alivc.live.pusher.logreport.PusherStartPushEvent;
import com.alivc.live.pusher.logreport.PusherStartPushFailedEvent;
import com.alivc.live.pusher.logreport.PusherStartPushSuccessEvent;
import com.alivc.live.pusher.logreport.PusherStopPreviewEvent;
import com.alivc.live.pusher.logreport.PusherStopPushEvent;
import com.alivc.live.pusher.logreport.PusherStopPushSuccessEvent;
import com.alivc.live.pusher.logreport.PusherSwitchCameraEvent;
import com.alivc.live.pusher.logreport.core.LiveEventReporter;
import com.alivc.rtc.AliRtcEngine;

import java.lang.ref.WeakReference;
import java.util.List;

import org.webrtc.aio.utils.AlivcLog;
import org.webrtc.ali.aio.ThreadUtils;

/**
 * Pusher 通过 RTC SDK 的实现，用于将推流功能接口映射到 RTC 接口
 */
public class AlivcRTCLivePusherImpl implements ILivePusher, AlivcRTCPusherCallback {
    public static final String TAG = "AlivcRTCLivePusherImpl";
    private Context mContext = null;
    /**
     * Fetched from AlivcRTCEngineProxy.getInstance() when this object is built. Room join and
     * leave, canvas creation, push image, mirror, bitrate and resolution changes go through it.
     * getAliRtcEngineInstance reads the engine from it on every call, so the engine can be null
     * before init or after destroy.
     */
    private final AlivcRTCEngineProxy rtcEngineProxy = AlivcRTCEngineProxy.getInstance();
    private AlivcLivePushConfig mAlivcLivePushConfig = null;
    /**
     * Set by setLivePusherReference and cleared in destroy. The callbacks hand its target to the
     * info listener and to onNetworkPoor, so listeners receive the outer pusher without this
     * object keeping it strongly reachable.
     */
    private WeakReference<AlivcLivePusher> mWeakAlivcLivePusher = null;
    private AlivcLiveCrashManager mCrashManager = null;
    private AlivcLivePushInfoListener mPushInfoListener = null;
    private AlivcLivePushErrorListener mPushErrorListener = null;
    private AlivcLivePushNetworkListener mPushNetworkListener = null;
    private AlivcLivePushBGMListener mPushBGMListener = null;
    /**
     * Starts at 1 and changes only when the engine's setCameraZoom returns 0, so getCurrentZoom
     * reports the last zoom the engine accepted.
     */
    private int mCurrentCameraZoom = 1;
    private AlivcLivePushCustomDetect mCustomDetect = null;
    private AlivcLivePushCustomFilter mCustomFilter = null;
    private AlivcLivePushCustomAudioFilter mCustomAudioFilter = null;
    private AliRtcEngine.AliRtcVideoCanvas mVideoCanvas = null;
    /**
     * A single accompany config reused by every startBGMAsync call. setBGMLoop only edits its
     * loopCycles, and in this class the config reaches the engine only when startBGMAsync passes
     * it.
     */
    private AliRtcEngine.AliRtcAudioAccompanyConfig mAudioAccompanyConfig = new AliRtcEngine.AliRtcAudioAccompanyConfig();
    /**
     * Cached target and minimum bitrates, seeded from the config in setDefaultValues. The two
     * bitrate setters check each other against these caches, which keeps min <= target; the
     * setters never write the new values back into the config.
     */
    private int mCurrentTargetBitrate = 0;
    private int mCurrentMinBitrate = 0;
    /**
     * Created in init and set to null early in destroy. Every report is guarded by a null check,
     * so calls made before init, or after destroy has cleared it, send no event.
     */
    private LiveEventReporter mLiveEventReporter = null;

    @Override
    public void init(Context context, AlivcLivePushConfig config) throws IllegalArgumentException, IllegalStateException {
        // Order matters: the config is stored before setDefaultValues reads it, and before the
        // reporter is built with it. The crash manager is created only if none exists, so a
        // repeated init keeps the existing one until destroy.
        AlivcLog.i(TAG, "init");
        mContext = context;
        mAlivcLivePushConfig = config;
        if (null == mCrashManager) {
            mCrashManager = new AlivcLiveCrashManager();
            mCrashManager.init();
        }
        setDefaultValues();
        mLiveEventReporter = new LiveEventReporter(mContext, this, mAlivcLivePushConfig);
        // 注册全局回调处理
        rtcEngineProxy.setPusherCallback(this);
        rtcEngineProxy.setupEngineWithConfig(context, config);
    }

    private void setDefaultValues() {
        // With no config, both caches stay at 0. setMinVideoBitrate then rejects every value it
        // would otherwise accept, because any bitrate of 100 or more exceeds a cached target of 0.
        // For example, a config with target 1500 and min 300 seeds 1500 and 300.
        if (null == mAlivcLivePushConfig) {
            return;
        }
        mCurrentTargetBitrate = mAlivcLivePushConfig.getTargetVideoBitrate();
        mCurrentMinBitrate = mAlivcLivePushConfig.getMinVideoBitrate();
    }

    @Override
    public void setLivePusherReference(AlivcLivePusher pusher) {
        mWeakAlivcLivePusher = new WeakReference<AlivcLivePusher>(pusher);
    }

    @Override
    public void destroy() throws IllegalStateException {
        // Teardown runs in this order: frame observers are unregistered, the custom hooks and
        // reporter are cleared, background music, push and preview are stopped, the callback is
        // detached, and the proxy is destroyed. Because the reporter is already null, the stop
        // calls send no events. stopPreview still notifies the info listener, since listeners are
        // cleared only at the end.
        AlivcLog.i(TAG, "destroy");
        final AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null != aliRtcEngine) {
            // 移除帧数据监听
            aliRtcEngine.unRegisterLocalVideoTextureObserver();
            aliRtcEngine.unRegisterVideoSampleObserver();
        }
        mCustomDetect = null;
        mCustomFilter = null;
        mCustomAudioFilter = null;
        mLiveEventReporter = null;
        // 关闭推流
        stopBGMAsync();
        stopPush();
        stopPreview();
        // 移除全局回调处理
        rtcEngineProxy.setPusherCallback(null);
        rtcEngineProxy.destroy();
        // 销毁 crash 管理
        if (null != mCrashManager) {
            mCrashManager.destroy();
            mCrashManager = null;
        }
        // 销毁弱引用对象
        if (null != mWeakAlivcLivePusher) {
            mWeakAlivcLivePusher.clear();
            mWeakAlivcLivePusher = null;
        }
        // 销毁回调
        mPushInfoListener = null;
        mPushErrorListener = null;
        mPushNetworkListener = null;
        mPushBGMListener = null;
        mContext = null;
        mAlivcLivePushConfig = null;
        mVideoCanvas = null;
    }

    @Override
    public void startPreview(SurfaceView view) throws IllegalArgumentException, IllegalStateException {
        // Every call ends in IllegalStateException. Preview in this implementation goes only
        // through startPreview(Context, FrameLayout, boolean), where the engine builds the view
        // itself.
        AlivcLog.i(TAG, "startPreview");
        // RTC 对外接口暂时不做实现，SurfaceView 是 RTC 内部创建，且 RTC 接口未开放。
        throw new IllegalStateException("RTC 接口未实现，只能外部传入framework，surfaceView由RTC SDK内部创建。");
    }

    @Override
    public void startPreviewAysnc(SurfaceView view) throws IllegalArgumentException, IllegalStateException {
        // Same behaviour as startPreview(SurfaceView): the view is ignored and
        // IllegalStateException is always thrown.
        AlivcLog.i(TAG, "startPreviewAysnc");
        throw new IllegalStateException("RTC 接口未实现，只能外部传入framework，surfaceView由RTC SDK内部创建。");
    }

    @Override
    public void startPreview(final Context context, final FrameLayout frameLayout, final boolean isAnchor) throws IllegalArgumentException, IllegalStateException {
        // Arguments are checked on the calling thread, and the engine work is posted to the UI
        // thread. The start-preview event is sent right away with sync=true, possibly before the
        // posted work has run, so the event does not mean the preview is already showing.
        AlivcLog.i(TAG, "startPreview: " + isAnchor);
        if (null == context) {
            throw new IllegalArgumentException("context is null!");
        }
        if (null == frameLayout) {
            throw new IllegalArgumentException("frameLayout is null!");
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
                if (null == aliRtcEngine) {
                    return;
                }
                try {
                    // If createCanvas throws IllegalArgumentException, the trace is printed and
                    // the posted task ends. The assignment does not happen, so mVideoCanvas keeps
                    // whatever canvas it held before, and preview is not started.
                    mVideoCanvas = rtcEngineProxy.createCanvas(context, frameLayout, isAnchor);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return;
                }
                // Render and mirror modes come from the config, but mirroring also depends on the
                // current camera direction. The converter receives whether the front camera is
                // active together with the mirror flag, so the same flag can yield different RTC
                // mirror modes for front and rear cameras.
                if (null != mAlivcLivePushConfig) {
                    AliRtcEngine.AliRtcCameraDirection cameraDirection = aliRtcEngine.getCurrentCameraDirection();
                    boolean isFrontCamera = (cameraDirection == AliRtcEngine.AliRtcCameraDirection.CAMERA_FRONT);
                    mVideoCanvas.renderMode = AlivcRTCEnumConverter.convertRenderMode2RTC(mAlivcLivePushConfig.getPreviewDisplayMode());
                    mVideoCanvas.mirrorMode = AlivcRTCEnumConverter.convertPreviewMirrorMode2RTC(isFrontCamera, mAlivcLivePushConfig.isPreviewMirror());
                }
                // The canvas must be bound to the camera track before startPreview, so the engine
                // knows where to render.
                aliRtcEngine.setLocalViewConfig(mVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                aliRtcEngine.startPreview();
            }
        });
        // 预览事件上报
        if (null != mLiveEventReporter) {
            PusherStartPreviewEvent.Args args = new PusherStartPreviewEvent.Args();
            args.sync = true;
            mLiveEventReporter.sendEvent(PusherStartPreviewEvent.kTopicType, PusherStartPreviewEvent.kTopicValue, PusherStartPreviewEvent.getArgsStr(args));
        }
    }

    @Override
    public void stopPreview() throws IllegalStateException {
        // Runs synchronously on the caller's thread, unlike startPreview. The info listener gets
        // the pusher from the weak reference, or null when no reference was set. The stop event is
        // sent even when the engine is absent.
        AlivcLog.i(TAG, "stopPreview");
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null != aliRtcEngine) {
            aliRtcEngine.stopPreview();
        }
        if (null != mPushInfoListener) {
            mPushInfoListener.onPreviewStoped((null != mWeakAlivcLivePusher) ? mWeakAlivcLivePusher.get() : null);
        }
        // 预览事件上报
        if (null != mLiveEventReporter) {
            PusherStopPreviewEvent.Args args = new PusherStopPreviewEvent.Args();
            mLiveEventReporter.sendEvent(PusherStopPreviewEvent.kTopicType, PusherStopPreviewEvent.kTopicValue, PusherStopPreviewEvent.getArgsStr(args));
        }
    }

    @Override
    public void startPush(String url) throws IllegalArgumentException, IllegalStateException {
        // Validation inside startPushInternal can throw before anything is reported. Once it
        // passes, the start event is reported even if the engine was missing or publishing failed,
        // because those paths return normally.
        AlivcLog.i(TAG, "startPush: " + url);
        startPushInternal(url);
        reportStartPushEvent(false, true);
    }

    @Override
    public void startPushAysnc(String url) throws IllegalArgumentException, IllegalStateException {
        // Identical publish path to startPush; the only difference is that the reported start
        // event carries sync=false.
        AlivcLog.i(TAG, "startPushAysnc: " + url);
        startPushInternal(url);
        reportStartPushEvent(false, false);
    }

    private void startPushInternal(String url) throws IllegalArgumentException, IllegalStateException {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("push url is null or empty!");
        }
        if (!url.startsWith("artc://")) {
            throw new IllegalArgumentException("push url with error prefix! use prefix as: artc://");
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        // Any exception from publishToRTCRoom is printed and swallowed, so the caller always sees
        // a normal return once validation passes. Failures can surface only through the proxy
        // callbacks.
        try {
            rtcEngineProxy.publishToRTCRoom(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void restartPush() throws IllegalStateException {
        AlivcLog.i(TAG, "restartPush");
        restartPushInternal();
        reportStartPushEvent(true, true);
    }

    @Override
    public void restartPushAync() throws IllegalStateException {
        AlivcLog.i(TAG, "restartPushAync");
        restartPushInternal();
        reportStartPushEvent(true, false);
    }

    private void restartPushInternal() throws IllegalStateException {
        // 离开房间
        rtcEngineProxy.leaveRTCRoom();
        // 加入房间
        rtcEngineProxy.publishToRTCRoom(getPushUrl());
    }

    @Override
    public void reconnectPushAsync(String url) throws IllegalStateException {
        AlivcLog.i(TAG, "reconnectPushAsync");
        restartPushInternal();
        if (null != mLiveEventReporter) {
            PusherReconnectEvent.Args args = new PusherReconnectEvent.Args();
            mLiveEventReporter.sendEvent(PusherReconnectEvent.kTopicType, PusherReconnectEvent.kTopicValue, PusherReconnectEvent.getArgsStr(args));
        }
    }

    @Override
    public void stopPush() throws IllegalStateException {
        // Leaves the RTC room through the proxy. destroy also calls this method, at a point where
        // the reporter is already null, so no stop event is sent then.
        AlivcLog.i(TAG, "stopPush");
        rtcEngineProxy.leaveRTCRoom();
        if (null != mLiveEventReporter) {
            PusherStopPushEvent.Args args = new PusherStopPushEvent.Args();
            mLiveEventReporter.sendEvent(PusherStopPushEvent.kTopicType, PusherStopPushEvent.kTopicValue, PusherStopPushEvent.getArgsStr(args));
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        // The engine is touched only when the config has a pause image, which the proxy adds to
        // the push. Without one, nothing changes in the stream, but the pause event is still
        // reported.
        AlivcLog.i(TAG, "pause");
        if (null != mAlivcLivePushConfig && null != mAlivcLivePushConfig.getPausePushImage()) {
            rtcEngineProxy.addPushImage(mAlivcLivePushConfig.getPausePushImage());
        }
        if (null != mLiveEventReporter) {
            // Stored in a static field on PusherPauseEvent and read by reportResumeEvent to
            // compute the pause duration. It is set only when the reporter exists.
            PusherPauseEvent.mLastPauseTime = System.currentTimeMillis();
            PusherPauseEvent.Args args = new PusherPauseEvent.Args();
            mLiveEventReporter.sendEvent(PusherPauseEvent.kTopicType, PusherPauseEvent.kTopicValue, PusherPauseEvent.getArgsStr(args));
        }
    }

    @Override
    public void resume() throws IllegalStateException {
        // removePushImage is called without checking whether pause had added an image. The resume
        // event carries the time elapsed since the recorded pause.
        AlivcLog.i(TAG, "resume");
        rtcEngineProxy.removePushImage();
        reportResumeEvent(true);
    }

    @Override
    public void resumeAsync() throws IllegalStateException {
        // Same as resume, except reportResumeEvent receives sync=false.
        AlivcLog.i(TAG, "resumeAsync");
        rtcEngineProxy.removePushImage();
        reportResumeEvent(false);
    }

    @Override
    public void switchCamera() throws IllegalStateException {
        // Skipped entirely for audio-only configs, so no event is sent either. The config's camera
        // type changes only when the engine's switchCamera returns 0.
        AlivcLog.i(TAG, "switchCamera");
        if (!isPushHasVideo()) {
            return;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        int ret = aliRtcEngine.switchCamera();
        if (ret == 0) {
            AliRtcEngine.AliRtcCameraDirection cameraDirection = aliRtcEngine.getCurrentCameraDirection();
            AlivcLog.i(TAG, "switchCamera, " + ret + ", " + cameraDirection);
            mAlivcLivePushConfig.setCameraType(
                    (cameraDirection == AliRtcEngine.AliRtcCameraDirection.CAMERA_REAR) ?
                            AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK : AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT
            );
            // 切换摄像头后需要重新设置预览镜像
            setPreviewMirror(mAlivcLivePushConfig.isPreviewMirror());
        }
        if (null != mLiveEventReporter) {
            PusherSwitchCameraEvent.Args args = new PusherSwitchCameraEvent.Args();
            // The event compares the config's camera type with the front type's id, so after a
            // failed switch it reports the camera that was already in use.
            args.isFrontCamera = (mAlivcLivePushConfig.getCameraType() == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId());
            mLiveEventReporter.sendEvent(PusherSwitchCameraEvent.kTopicType, PusherSwitchCameraEvent.kTopicValue, PusherSwitchCameraEvent.getArgsStr(args));
        }
    }

    @Override
    public void setAutoFocus(boolean autoFocus) throws IllegalStateException {
        // Maps auto focus onto the engine's face auto-focus mode, matching
        // isCameraSupportAutoFocus, which asks the engine about that same mode.
        AlivcLog.i(TAG, "setAutoFocus: " + autoFocus);
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        aliRtcEngine.setCameraAutoFocusFaceModeEnabled(autoFocus);
    }

    @Override
    public void focusCameraAtAdjustedPoint(float x, float y, boolean autoFocus) throws IllegalArgumentException, IllegalStateException {
        // Only x and y reach the engine through setCameraFocusPoint; the autoFocus flag is logged
        // but not used.
        AlivcLog.i(TAG, "focusCameraAtAdjustedPoint: " + x + ", " + y + ", " + autoFocus);
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        aliRtcEngine.setCameraFocusPoint(x, y);
    }

    @Override
    public void setZoom(int zoom) throws IllegalArgumentException, IllegalStateException {
        // getMaxZoom here returns -1, so the clamp branch is skipped and the requested zoom goes
        // to the engine unchanged. For example, setZoom(5) calls setCameraZoom(5), and a return of
        // 0 makes getCurrentZoom report 5.
        AlivcLog.i(TAG, "setZoom: " + zoom);
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        if (getMaxZoom() > 0) {
            zoom = Math.min(zoom, getMaxZoom());
        }
        if (aliRtcEngine.setCameraZoom(zoom) == 0) {
            mCurrentCameraZoom = zoom;
        }
    }

    @Override
    public int getMaxZoom() throws IllegalStateException {
        // Returns a fixed -1, which setZoom treats as having no upper bound because it clamps only
        // when the maximum is positive.
        AlivcLog.i(TAG, "getMaxZoom");
        return -1;
    }

    @Override
    public int getCurrentZoom() throws IllegalStateException {
        AlivcLog.i(TAG, "getCurrentZoom");
        // Returns the cached value, which starts at 1 and changes only after a zoom the engine
        // accepted.
        return mCurrentCameraZoom;
    }

    @Override
    public void setMute(boolean isMute) throws IllegalStateException {
        // Applies only when audio is pushed, meaning the config is present and not video-only. The
        // engine's default local mute mode is used. The mute-on and mute-off events carry null
        // args.
        AlivcLog.i(TAG, "setMute: " + isMute);
        if (!isPushHasAudio()) {
            return;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        aliRtcEngine.muteLocalMic(isMute, AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault);
        if (null != mLiveEventReporter) {
            if (isMute) {
                mLiveEventReporter.sendEvent(PusherMuteOnEvent.kTopicType, PusherMuteOnEvent.kTopicValue, null);
            } else {
                mLiveEventReporter.sendEvent(PusherMuteOffEvent.kTopicType, PusherMuteOffEvent.kTopicValue, null);
            }
        }
    }

    @Override
    public void setFlash(boolean on) throws IllegalStateException {
        // Skipped for audio-only configs. The engine's return code is only logged, and the flash
        // event reports the requested state whether or not the engine succeeded.
        AlivcLog.i(TAG, "setFlash: " + on);
        if (!isPushHasVideo()) {
            return;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        int ret = aliRtcEngine.setCameraFlash(on);
        AlivcLog.i(TAG, "setFlash, " + ret);
        if (null != mLiveEventReporter) {
            PusherSetFlashEvent.Args args = new PusherSetFlashEvent.Args();
            args.isOpen = on;
            mLiveEventReporter.sendEvent(PusherSetFlashEvent.kTopicType, PusherSetFlashEvent.kTopicValue, PusherSetFlashEvent.getArgsStr(args));
        }
    }

    @Override
    public void setPushMirror(boolean isMirror) throws IllegalStateException {
        // Forwarded to the proxy for the pushed stream. Unlike setPreviewMirror, it does not write
        // the flag back into the config.
        AlivcLog.i(TAG, "setPushMirror: " + isMirror);
        if (!isPushHasVideo()) {
            return;
        }
        rtcEngineProxy.setPusherMirror(isMirror);
    }

    @Override
    public void setPreviewMirror(boolean isMirror) throws IllegalStateException {
        // Needs the canvas created by startPreview; without it the method logs and returns. The
        // mirror mode is recomputed from the current camera direction. The config's mirror flag is
        // updated regardless of setLocalViewConfig's return code, which is only logged.
        AlivcLog.i(TAG, "setPreviewMirror: " + isMirror);
        if (!isPushHasVideo()) {
            return;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        if (null == mVideoCanvas) {
            AlivcLog.e(TAG, "setPreviewMirror video canvas null! please check whether preview is work or not");
            return;
        }
        AliRtcEngine.AliRtcCameraDirection cameraDirection = aliRtcEngine.getCurrentCameraDirection();
        boolean isFrontCamera = (cameraDirection == AliRtcEngine.AliRtcCameraDirection.CAMERA_FRONT);
        mVideoCanvas.mirrorMode = AlivcRTCEnumConverter.convertPreviewMirrorMode2RTC(isFrontCamera, isMirror);
        int ret = aliRtcEngine.setLocalViewConfig(mVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        mAlivcLivePushConfig.setPreviewMirror(isMirror);
        AlivcLog.i(TAG, "setPreviewMirror " + isMirror + ", " + ret);
    }

    @Override
    public void setTargetVideoBitrate(int bitrate) throws IllegalArgumentException, IllegalStateException {
        // Failures are logged and return without throwing. The accepted range is 100 to 5000, and
        // the value must not be below the cached minimum. For example, with a cached min of 300, a
        // request of 200 is rejected while 1200 is forwarded and cached.
        AlivcLog.i(TAG, "setTargetVideoBitrate: " + bitrate);
        // bitrate is valid?
        if (bitrate < 100 || bitrate > 5000) {
            AlivcLog.e(TAG, "setTargetVideoBitrate error, value illegality!");
            return;
        }
        // bitrate size error: targetVideoBitrate < minVideoBitrate
        if (bitrate < mCurrentMinBitrate) {
            AlivcLog.e(TAG, "setTargetVideoBitrate error, targetVideoBitrate < minVideoBitrate");
            return;
        }
        // The cache is updated after forwarding to the proxy, so later checks in
        // setMinVideoBitrate compare against the new target. The config's target value stays as it
        // was.
        rtcEngineProxy.setTargetVideoBitrate(bitrate);
        AlivcLog.i(TAG, "setTargetVideoBitrate success, " + mCurrentTargetBitrate + "->" + bitrate);
        mCurrentTargetBitrate = bitrate;
    }

    @Override
    public void setMinVideoBitrate(int bitrate) throws IllegalArgumentException, IllegalStateException {
        // Failures are logged only. The value must lie between 100 and 5000, must not exceed the
        // cached target, and, when a config exists, its quality mode must be QM_CUSTOM. For
        // example, with a target of 1500 in custom mode, 1800 is rejected and 800 is accepted and
        // cached.
        AlivcLog.i(TAG, "setMinVideoBitrate: " + bitrate);
        // bitrate is valid?
        if (bitrate < 100 || bitrate > 5000) {
            AlivcLog.e(TAG, "setMinVideoBitrate error, value illegality!");
            return;
        }
        // bitrate size error: minVideoBitrate > targetVideoBitrate
        if (bitrate > mCurrentTargetBitrate) {
            AlivcLog.e(TAG, "setMinVideoBitrate error, minVideoBitrate > targetVideoBitrate");
            return;
        }
        // Check the current configuration setting mode
        if (null != mAlivcLivePushConfig) {
            AlivcQualityModeEnum qualityModeEnum = mAlivcLivePushConfig.getQualityMode();
            if (qualityModeEnum != AlivcQualityModeEnum.QM_CUSTOM) {
                AlivcLog.e(TAG, "setMinVideoBitrate error, Current Quality Mode Nonsupport Change Bitrate, " + qualityModeEnum);
                return;
            }
        }
        rtcEngineProxy.setMinVideoBitrate(bitrate);
        AlivcLog.i(TAG, "setMinVideoBitrate success, " + mCurrentMinBitrate + "->" + bitrate);
        mCurrentMinBitrate = bitrate;
    }

    @Override
    public boolean isCameraSupportAutoFocus() {
        // Reports the engine's face auto-focus support, matching setAutoFocus. It returns false
        // when no engine exists.
        AlivcLog.i(TAG, "isCameraSupportAutoFocus");
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return false;
        }
        return aliRtcEngine.isCameraAutoFocusFaceModeSupported();
    }

    @Override
    public boolean isCameraSupportFlash() {
        // Returns a fixed true without asking the engine or checking the camera.
        AlivcLog.i(TAG, "isCameraSupportFlash");
        return true;
    }

    @Override
    public boolean isPushing() throws IllegalStateException {
        // Both isPushing and isNetworkPushing return the same proxy flag, so they cannot differ in
        // this implementation.
        return rtcEngineProxy.isPushing();
    }

    @Override
    public boolean isNetworkPushing() throws IllegalStateException {
        return rtcEngineProxy.isPushing();
    }

    @Override
    public void setCustomDetect(AlivcLivePushCustomDetect detect) {
        // The hook is stored even when the engine is absent, but observers are registered only
        // while an engine exists. Passing null stores null without unregistering. The texture
        // observer drives the hook's create and destroy, and the video observer feeds it raw local
        // frames.
        AlivcLog.i(TAG, "setCustomDetect: " + detect);
        mCustomDetect = detect;
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        if (null != mCustomDetect) {
            // 注册视频帧监听
            aliRtcEngine.registerLocalVideoTextureObserver(mAliRtcTextureObserver);
            aliRtcEngine.registerVideoSampleObserver(mAliRtcVideoObserver);
        }
    }

    @Override
    public void setCustomFilter(AlivcLivePushCustomFilter filter) {
        // Registers the same texture and video observers as setCustomDetect. The filter itself
        // runs on the texture path through onTextureUpdate.
        AlivcLog.i(TAG, "setCustomFilter: " + filter);
        mCustomFilter = filter;
        if (null != mCustomFilter) {
            AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
            if (null == aliRtcEngine) {
                return;
            }
            aliRtcEngine.registerLocalVideoTextureObserver(mAliRtcTextureObserver);
            aliRtcEngine.registerVideoSampleObserver(mAliRtcVideoObserver);
        }
    }

    @Override
    public void setCustomAudioFilter(AlivcLivePushCustomAudioFilter audioFilter) {
        AlivcLog.i(TAG, "setCustomAudioFilter");
       // Stored first, then the audio frame and volume observers are registered when the filter is
       // non-null and an engine exists.
       mCustomAudioFilter = audioFilter;
        if (null != mCustomAudioFilter) {
            AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
            if (null == aliRtcEngine) {
                return;
            }
            aliRtcEngine.registerAudioFrameObserver(mAudioFrameObserver);
            aliRtcEngine.registerAudioVolumeObserver(mAudioVolumeObserver);
        }
    }

    @Override
    public AlivcLivePushStats getCurrentStatus() {
        // Always returns null, so callers must handle a null status.
        AlivcLog.i(TAG, "getCurrentStatus");
        return null;
    }

    @Override
    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        // Listeners are read when each callback fires, so replacing one takes effect on the next
        // event. destroy clears all four listener fields.
        mPushErrorListener = listener;
    }

    @Override
    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        AlivcLog.i(TAG, "setLivePushInfoListener");
        mPushInfoListener = listener;
    }

    @Override
    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        mPushNetworkListener = listener;
    }

    @Override
    public void setLivePushBGMListener(AlivcLivePushBGMListener listener) {
        mPushBGMListener = listener;
    }

    @Override
    public AlivcLivePushStatsInfo getLivePushStatsInfo() throws IllegalStateException {
        // Always returns null in this implementation.
        AlivcLog.i(TAG, "getLivePushStatsInfo");
        return null;
    }

    @Override
    public String getPushUrl() throws IllegalStateException {
        // Comes from the proxy. restartPushInternal also relies on this value to rejoin.
        return rtcEngineProxy.getPushUrl();
    }

    @Override
    public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) {
        AlivcLog.i(TAG, "setPreviewOrientation: " + orientation);
        // RTC SDK 未实现
    }

    @Override
    public int setAudioEffectVoiceChangeMode(AlivcLivePushAudioEffectVoiceChangeMode voiceChangeMode) {
        // Returns -1 for video-only configs or when the engine is absent. Otherwise it returns the
        // engine's result for the converted voice-change mode.
        AlivcLog.i(TAG, "setAudioEffectVoiceChangeMode, " + voiceChangeMode);
        if (!isPushHasAudio()) {
            AlivcLog.e(TAG, "Sound effect can not be used on the video only mode!");
            return -1;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return -1;
        }
        return aliRtcEngine.setAudioEffectVoiceChangerMode(
                AlivcRTCEnumConverter.convertAEMVoiceMode2RTC(voiceChangeMode)
        );
    }

    @Override
    public int setAudioEffectReverbMode(AlivcLivePushAudioEffectReverbMode reverbMode) {
        // Same gating as setAudioEffectVoiceChangeMode: -1 when audio is not pushed or no engine
        // exists, otherwise the engine's result for the converted reverb mode.
        AlivcLog.i(TAG, "setAudioEffectReverbMode, " + reverbMode);
        if (!isPushHasAudio()) {
            AlivcLog.e(TAG, "Sound effect can not be used on the video only mode!");
            return -1;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return -1;
        }
        return aliRtcEngine.setAudioEffectReverbMode(
                AlivcRTCEnumConverter.convertAEMReverbMode2RTC(reverbMode)
        );
    }

    @Override
    public void startBGMAsync(String url) throws IllegalStateException {
        // Plays through the engine's audio accompaniment with the shared accompany config, so the
        // loop setting from setBGMLoop applies here. The open event is sent whatever the engine
        // returns.
        AlivcLog.i(TAG, "startBGMAsync: " + url);
        if (!isPushHasAudio()) {
            return;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        int ret = aliRtcEngine.startAudioAccompany(url, mAudioAccompanyConfig);
        AlivcLog.i(TAG, "startBGMAsync, " + ret);
        if (null != mLiveEventReporter) {
            PusherSetBGMEvent.Args args = new PusherSetBGMEvent.Args();
            args.isOpen = true;
            mLiveEventReporter.sendEvent(PusherSetBGMEvent.kTopicType, PusherSetBGMEvent.kTopicValue, PusherSetBGMEvent.getArgsStr(args));
        }
    }

    @Override
    public void stopBGMAsync() throws IllegalStateException {
        // Also called from destroy, where the reporter is already null. It does nothing for
        // video-only configs.
        AlivcLog.i(TAG, "stopBGMAsync");
        if (!isPushHasAudio()) {
            return;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        int ret = aliRtcEngine.stopAudioAccompany();
        AlivcLog.i(TAG, "stopBGMAsync, " + ret);
        if (null != mLiveEventReporter) {
            PusherSetBGMEvent.Args args = new PusherSetBGMEvent.Args();
            args.isOpen = false;
            mLiveEventReporter.sendEvent(PusherSetBGMEvent.kTopicType, PusherSetBGMEvent.kTopicValue, PusherSetBGMEvent.getArgsStr(args));
        }
    }

    @Override
    public void pauseBGM() throws IllegalStateException {
        AlivcLog.i(TAG, "pauseBGM");
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        int ret = aliRtcEngine.pauseAudioAccompany();
        AlivcLog.i(TAG, "pauseBGM, " + ret);
    }

    @Override
    public void resumeBGM() throws IllegalStateException {
        AlivcLog.i(TAG, "resumeBGM");
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        int ret = aliRtcEngine.resumeAudioAccompany();
        AlivcLog.i(TAG, "resumeAudioAccompany, " + ret);
    }

    @Override
    public void setBGMLoop(boolean isLoop) throws IllegalStateException {
        AlivcLog.i(TAG, "setBGMLoop: " + isLoop);
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        mAudioAccompanyConfig.loopCycles = isLoop ? -1 : 1;
        AlivcLog.i(TAG, "setBGMLoop, " + mAudioAccompanyConfig.loopCycles);
        if (null != mLiveEventReporter) {
            PusherSetBGMLoopEvent.Args args = new PusherSetBGMLoopEvent.Args();
            args.value = isLoop;
            mLiveEventReporter.sendEvent(PusherSetBGMLoopEvent.kTopicType, PusherSetBGMLoopEvent.kTopicValue, PusherSetBGMLoopEvent.getArgsStr(args));
        }
    }

    @Override
    public void setBGMEarsBack(boolean isEarsBackOn) throws IllegalStateException {
        AlivcLog.i(TAG, "setBGMEarsBack: " + isEarsBackOn);
        // 通过 RTC 耳返接口实现
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        int ret = aliRtcEngine.enableEarBack(isEarsBackOn);
        AlivcLog.i(TAG, "setBGMEarsBack, " + ret);
        if (null != mLiveEventReporter) {
            PusherSetBGMEarsBackEvent.Args args = new PusherSetBGMEarsBackEvent.Args();
            args.value = isEarsBackOn;
            mLiveEventReporter.sendEvent(PusherSetBGMEarsBackEvent.kTopicType, PusherSetBGMEarsBackEvent.kTopicValue, PusherSetBGMEarsBackEvent.getArgsStr(args));
        }
    }

    @Override
    public void setBGMVolume(int volume) throws IllegalStateException, IllegalArgumentException {
        AlivcLog.i(TAG, "setBGMVolume: " + volume);
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        // 音量范围： 0 ~ 100
        volume = Math.max(0, Math.min(volume, 100));
        int ret = aliRtcEngine.setAudioAccompanyVolume(volume);
        AlivcLog.i(TAG, "setBGMVolume " + volume + ", " + ret);
    }

    @Override
    public void setCaptureVolume(int volume) throws IllegalStateException, IllegalArgumentException {
        AlivcLog.i(TAG, "setCaptureVolume: " + volume);
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        // 音量范围 0 ~ 100
        volume = Math.max(0, Math.min(volume, 100));
        volume *= 4;
        int ret = aliRtcEngine.setRecordingVolume(volume);
        AlivcLog.i(TAG, "setCaptureVolume " + volume + ", " + ret);
    }

    @Override
    public void setAudioDenoise(boolean denoise) throws IllegalStateException {
        AlivcLog.i(TAG, "setAudioDenoise: " + denoise);
        if (!isPushHasAudio()) {
            return;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        int ret = 0;
        if (denoise) {
            ret = aliRtcEngine.startIntelligentDenoise();
        } else {
            aliRtcEngine.stopIntelligentDenoise();
        }
        AlivcLog.i(TAG, "setAudioDenoise, " + ret);
    }

    @Override
    public void setQualityMode(AlivcQualityModeEnum modeEnum) throws IllegalStateException {
        AlivcLog.i(TAG, "setQualityMode: " + modeEnum);
        // RTC SDK 未实现
    }

    @Override
    public void setPreviewMode(AlivcPreviewDisplayMode previewMode) throws IllegalStateException {
        AlivcLog.i(TAG, "setPreviewMode: " + previewMode);
        if (!isPushHasVideo()) {
            return;
        }
        if (mAlivcLivePushConfig.getPreviewDisplayMode() == previewMode) {
            return;
        }
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return;
        }
        if (null == mVideoCanvas) {
            AlivcLog.e(TAG, "setPreviewMode video canvas null! please check whether preview is work or not");
            return;
        }
        mVideoCanvas.renderMode = AlivcRTCEnumConverter.convertRenderMode2RTC(previewMode);
        int ret = aliRtcEngine.setLocalViewConfig(mVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        mAlivcLivePushConfig.setPreviewDisplayMode(previewMode);
        AlivcLog.i(TAG, "setPreviewMode " + previewMode + ", " + ret);
    }

    @Override
    public void pauseScreenCapture() throws IllegalStateException {
        AlivcLog.i(TAG, "pauseScreenCapture");
        // RTC SDK 未实现
    }

    @Override
    public void resumeScreenCapture() throws IllegalStateException {
        AlivcLog.i(TAG, "resumeScreenCapture");
        // RTC SDK 未实现
    }

    @Override
    public AlivcLivePushError getLastError() {
        AlivcLog.i(TAG, "getLastError");
        return AlivcLivePushError.ALIVC_COMMON_RETURN_SUCCESS;
    }

    @Override
    public void changeResolution(AlivcResolutionEnum resolution) {
        AlivcLog.i(TAG, "changeResolution: " + resolution);
        rtcEngineProxy.changeVideoResolution(resolution);
    }

    @Override
    public void addWaterMark(String watermarkName, float x, float y, float scaleWidth) {
        AlivcLog.i(TAG, "addWaterMark: " + watermarkName + ", " + x + ", " + y + ", " + scaleWidth);
        // 未使用
    }

    @Override
    public void setWatermarkVisible(boolean visible) {
        AlivcLog.i(TAG, "setWatermarkVisible: " + visible);
        // 未使用
    }

    @Override
    public int startCamera(SurfaceView camera_surface) throws IllegalStateException {
        AlivcLog.i(TAG, "startCamera: " + camera_surface);
        // 直接开启 RTC 预览，传入的 surfaceView 不使用
        AliRtcEngine aliRtcEngine = getAliRtcEngineInstance();
        if (null == aliRtcEngine) {
            return -1;
        }
        aliRtcEngine.startPreview();
        return 0;
    }

    @Override
    public void stopCamera() {
        AlivcLog.i(TAG, "stopCamera");
        // RTC SDK 未实现
    }

    @Override
    public void setScreenOrientation(int orientation) {
        AlivcLog.i(TAG, "setScreenOrientation: " + orientation);
        // RTC SDK 未实现
    }

    @Override
    public int startCameraMix(float x, float y, float width, float height) {
        AlivcLog.i(TAG, "startCameraMix: " + x + ", " + y + ", " + width + ", " + height);
        return 0;
    }

    @Override
    public void stopCameraMix() {
        AlivcLog.i(TAG, "stopCameraMix");
    }

    @Override
    public void snapshot(int type, int interval, AlivcSnapshotListener snapshotListener) {
        // type, interval 代码内没有使用，RTC SDK 的能力不需要
        AlivcRTCEngineProxy.getInstance().snapshot(snapshotListener);
    }

    @Override
    public void setExposure(int currentExposure) {
        AlivcLog.i(TAG, "setExposure: " + currentExposure);
        // RTC SDK 未实现
    }

    @Override
    public int getCurrentExposure() {
        AlivcLog.i(TAG, "getCurrentExposure");
        // RTC SDK 未实现
        return 0;
    }

    @Override
    public int getSupportedMinExposure() {
        AlivcLog.i(TAG, "getSupportedMinExposure");
        // RTC SDK 未实现
        return 0;
    }

    @Override
    public int getSupportedMaxExposure() {
        AlivcLog.i(TAG, "getSupportedMaxExposure");
        // RTC SDK 未实现
        return 0;
    }

    @Override
    public int setLiveMixTranscodingConfig(AlivcLiveTranscodingConfig config) {
        return rtcEngineProxy.setLiveMixTranscodingConfig(config);
    }

    @Override
    public String getLiveTraceId() {
        // RTC SDK 不支持
        return "";
    }

    @Override
    public void setLivePushRenderContextListener(AlivcLivePusherRenderContextListener renderContextListener) {
        // RTC SDK 不支持
    }

    @Override
    public int addDynamicsAddons(String addon_name, float sticker_x, float sticker_y, float width, float height) {
        // RTC SDK 不支持
        return 0;
    }

    @Override
    public void removeDynamicsAddons(int id) {
        // RTC SDK 不支持
    }

    @Override
    public void inputStreamVideoData(byte[] videoData, int size, int width, int height, int rotation, long pts, int videoFormat) {
        // RTC SDK 不支持
    }

    @Override
    public void inputStreamVideoPtr(long videoPtr, int size, int width, int height, int rotation, long pts, int videoFormat) {
        // RTC SDK 不支持
    }

    @Override
    public void inputStreamAudioData(byte[] audioData, int size, int sampleRate, int channel, long pts) {
        // RTC SDK 不支持
    }

    @Override
    public void inputStreamAudioPtr(long audioPtr, int size, int sampleRate, int channel, long pts) {
        // RTC SDK 不支持
    }

    /**
     * Called through the AlivcRTCPusherCallback registered in init. Each info callback passes the
     * target of the weak pusher reference to the listener and does nothing when no info listener
     * is set.
     */
    @Override
    public void onPreviewStarted() {
        // 预览开始
        if (null != mPushInfoListener) {
            mPushInfoListener.onPreviewStarted(mWeakAlivcLivePusher.get());
        }
    }

    @Override
    public void onFirstFramePreviewed() {
        // 首帧预览
        if (null != mPushInfoListener) {
            mPushInfoListener.onFirstFramePreviewed(mWeakAlivcLivePusher.get());
        }
    }

    /**
     * The listener is notified first, then the push-success event is reported.
     */
    @Override
    public void onPushStarted() {
        if (null != mPushInfoListener) {
            mPushInfoListener.onPushStarted(mWeakAlivcLivePusher.get());
        }
        if (null != mLiveEventReporter) {
            PusherStartPushSuccessEvent.Args args = new PusherStartPushSuccessEvent.Args();
            mLiveEventReporter.sendEvent(PusherStartPushSuccessEvent.kTopicType, PusherStartPushSuccessEvent.kTopicValue, PusherStartPushSuccessEvent.getArgsStr(args));
        }
    }

    /**
     * Relays to the listener's onPushPauesed under that name, then reports the pause event.
     */
    @Override
    public void onPushPaused() {
        if (null != mPushInfoListener) {
            mPushInfoListener.onPushPauesed(mWeakAlivcLivePusher.get());
        }
        if (null != mLiveEventReporter) {
            PusherOnPauseEvent.Args args = new PusherOnPauseEvent.Args();
            mLiveEventReporter.sendEvent(PusherOnPauseEvent.kTopicType, PusherOnPauseEvent.kTopicValue, PusherOnPauseEvent.getArgsStr(args));
        }
    }

    /**
     * Relays to the listener and reports the resume event. The pause timestamp used by
     * reportResumeEvent is not touched here.
     */
    @Override
    public void onPushResumed() {
        if (null != mPushInfoListener) {
            mPushInfoListener.onPushResumed(mWeakAlivcLivePusher.get());
        }
        if (null != mLiveEventReporter) {
            PusherOnResumeEvent.Args args = new PusherOnResumeEvent.Args();
            mLiveEventReporter.sendEvent(PusherOnResumeEvent.kTopicType, PusherOnResumeEvent.kTopicValue, PusherOnResumeEvent.getArgsStr(args));
        }
    }

    /**
     * Relays the restart to the listener, then reports the restart event.
     */
    @Override
    public void onPushRestart() {
        if (null != mPushInfoListener) {
            mPushInfoListener.onPushRestarted(mWeakAlivcLivePusher.get());
        }
        if (null != mLiveEventReporter) {
            PusherOnRestartEvent.Args args = new PusherOnRestartEvent.Args();
            mLiveEventReporter.sendEvent(PusherOnRestartEvent.kTopicType, PusherOnRestartEvent.kTopicValue, PusherOnRestartEvent.getArgsStr(args));
        }
    }

    /**
     * The stop-success event records the push URL as the proxy returns it at the moment of the
     * callback.
     */
    @Override
    public void onPushStopped() {
        if (null != mPushInfoListener) {
            mPushInfoListener.onPushStoped(mWeakAlivcLivePusher.get());
        }
        if (null != mLiveEventReporter) {
            PusherStopPushSuccessEvent.Args args = new PusherStopPushSuccessEvent.Args();
            args.url = getPushUrl();
            mLiveEventReporter.sendEvent(PusherStopPushSuccessEvent.kTopicType, PusherStopPushSuccessEvent.kTopicValue, PusherStopPushSuccessEvent.getArgsStr(args));
        }
    }

    /**
     * Passes the engine's success flag and message straight through to the info listener.
     */
    @Override
    public void onUpdateLiveMixTranscodingConfig(boolean success, String message) {
        if (null != mPushInfoListener) {
            mPushInfoListener.onSetLiveMixTranscodingConfig(mWeakAlivcLivePusher.get(), success, message);
        }
    }

    /**
     * Engine errors go only to the reporter, as an SDK error event with code and description. The
     * error listener set by setLivePushErrorListener is not called here.
     */
    @Override
    public void onError(int error, String errorDescription) {
        if (null != mLiveEventReporter) {
            PusherSdkErrorEvent.Args args = new PusherSdkErrorEvent.Args();
            args.error_code = error;
            args.error_msg = errorDescription;
            mLiveEventReporter.sendEvent(PusherSdkErrorEvent.kTopicType, PusherSdkErrorEvent.kTopicValue, PusherSdkErrorEvent.getArgsStr(args));
        }
    }

    /**
     * Among the network callbacks, this is the only one that hands the pusher from the weak
     * reference to the listener. It also reports a network-poor event.
     */
    @Override
    public void onNetworkPoor() {
        if (null != mPushNetworkListener) {
            mPushNetworkListener.onNetworkPoor(mWeakAlivcLivePusher.get());
        }
        if (null != mLiveEventReporter) {
            PusherNetworkPoorEvent.Args args = new PusherNetworkPoorEvent.Args();
            mLiveEventReporter.sendEvent(PusherNetworkPoorEvent.kTopicType, PusherNetworkPoorEvent.kTopicValue, PusherNetworkPoorEvent.getArgsStr(args));
        }
    }

    /**
     * The listener receives null rather than the pusher. The error code is reported as a
     * start-push-failed event.
     */
    @Override
    public void onConnectFail(int errCode) {
        if (null != mPushNetworkListener) {
            mPushNetworkListener.onConnectFail(null);
        }
        if (null != mLiveEventReporter) {
            PusherStartPushFailedEvent.Args args = new PusherStartPushFailedEvent.Args();
            args.errCode = errCode;
            mLiveEventReporter.sendEvent(PusherStartPushFailedEvent.kTopicType, PusherStartPushFailedEvent.kTopicValue, PusherStartPushFailedEvent.getArgsStr(args));
        }
    }

    /**
     * Relays recovery to the listener's onNetworkRecovery with a null pusher and reports a
     * recovery event.
     */
    @Override
    public void onConnectRecovery() {
        if (null != mPushNetworkListener) {
            mPushNetworkListener.onNetworkRecovery(null);
        }
        if (null != mLiveEventReporter) {
            PusherNetworkRecoveryEvent.Args args = new PusherNetworkRecoveryEvent.Args();
            mLiveEventReporter.sendEvent(PusherNetworkRecoveryEvent.kTopicType, PusherNetworkRecoveryEvent.kTopicValue, PusherNetworkRecoveryEvent.getArgsStr(args));
        }
    }

    /**
     * Relays reconnect start with a null pusher, then reports the reconnect-start event.
     */
    @Override
    public void onReconnectStart() {
        if (null != mPushNetworkListener) {
            mPushNetworkListener.onReconnectStart(null);
        }
        if (null != mLiveEventReporter) {
            PusherReconnectStartEvent.Args args = new PusherReconnectStartEvent.Args();
            mLiveEventReporter.sendEvent(PusherReconnectStartEvent.kTopicType, PusherReconnectStartEvent.kTopicValue, PusherReconnectStartEvent.getArgsStr(args));
        }
    }

    /**
     * Relays to the listener's onReconnectSucceed with a null pusher, then reports reconnect
     * success.
     */
    @Override
    public void onReconnectSuccess() {
        if (null != mPushNetworkListener) {
            mPushNetworkListener.onReconnectSucceed(null);
        }
        if (null != mLiveEventReporter) {
            PusherReconnectSuccessEvent.Args args = new PusherReconnectSuccessEvent.Args();
            mLiveEventReporter.sendEvent(PusherReconnectSuccessEvent.kTopicType, PusherReconnectSuccessEvent.kTopicValue, PusherReconnectSuccessEvent.getArgsStr(args));
        }
    }

    /**
     * Relays the connection loss with a null pusher, then reports a connection-lost event.
     */
    @Override
    public void onConnectionLost() {
        if (null != mPushNetworkListener) {
            mPushNetworkListener.onConnectionLost(null);
        }
        if (null != mLiveEventReporter) {
            PusherConnectionLostEvent.Args args = new PusherConnectionLostEvent.Args();
            mLiveEventReporter.sendEvent(PusherConnectionLostEvent.kTopicType, PusherConnectionLostEvent.kTopicValue, PusherConnectionLostEvent.getArgsStr(args));
        }
    }

    /**
     * Relays to the listener's onReconnectFail with a null pusher, then reports the
     * reconnect-failed event.
     */
    @Override
    public void onReconnectError() {
        if (null != mPushNetworkListener) {
            mPushNetworkListener.onReconnectFail(null);
        }
        if (null != mLiveEventReporter) {
            PusherReconnectFailedEvent.Args args = new PusherReconnectFailedEvent.Args();
            mLiveEventReporter.sendEvent(PusherReconnectFailedEvent.kTopicType, PusherReconnectFailedEvent.kTopicValue, PusherReconnectFailedEvent.getArgsStr(args));
        }
    }

    @Override
    public void onPushStatistics() {
        // RTC SDK 不支持此回调
    }

    /**
     * Only reported, with null args passed to getArgsStr. No network listener is notified.
     */
    @Override
    public void onSendDataTimeout() {
        if (null != mLiveEventReporter) {
            mLiveEventReporter.sendEvent(PusherSendDataTimeoutEvent.kTopicType, PusherSendDataTimeoutEvent.kTopicValue, PusherSendDataTimeoutEvent.getArgsStr(null));
        }
    }

    /**
     * Each BGM callback forwards one-to-one to the BGM listener and reports nothing. For example,
     * onBGMStopped calls the listener's onStoped.
     */
    @Override
    public void onBGMStarted() {
        if (null != mPushBGMListener) {
            mPushBGMListener.onStarted();
        }
    }

    @Override
    public void onBGMStopped() {
        if (null != mPushBGMListener) {
            mPushBGMListener.onStoped();
        }
    }

    @Override
    public void onBGMPaused() {
        if (null != mPushBGMListener) {
            mPushBGMListener.onPaused();
        }
    }

    @Override
    public void onBGMResumed() {
        if (null != mPushBGMListener) {
            mPushBGMListener.onResumed();
        }
    }

    @Override
    public void onBGMCompleted() {
        if (null != mPushBGMListener) {
            mPushBGMListener.onCompleted();
        }
    }

    @Override
    public void onBGMOpenFailed() {
        if (null != mPushBGMListener) {
            mPushBGMListener.onOpenFailed();
        }
    }

    @Override
    public void onBGMDownloadTimeout() {
        if (null != mPushBGMListener) {
            mPushBGMListener.onDownloadTimeout();
        }
    }

    /**
     * Returns null, so no replacement URL is provided.
     */
    @Override
    public String onPushURLAuthenticationOverdue() {
        // RTC SDK 不支持
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Private API Section
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 音频推流是否开启，true - 开启
     */
    private boolean isPushHasAudio() {
        // False whenever the config is null, so audio-gated methods do nothing before init or
        // after destroy.
        return (null != mAlivcLivePushConfig) && !mAlivcLivePushConfig.isVideoOnly();
    }

    /**
     * 视频推流是否开启，true - 开启
     */
    private boolean isPushHasVideo() {
        // False for a null config or an audio-only config. Camera, flash, mirror and preview-mode
        // calls rely on it.
        return (null != mAlivcLivePushConfig) && !mAlivcLivePushConfig.isAudioOnly();
    }

    /**
     * 获取 RTC 引擎实例
     * @return 引擎实例，未初始化时为 null
     */
    private AliRtcEngine getAliRtcEngineInstance() {
        // Logs an error when the proxy has no engine yet. Callers then return early, mostly
        // without throwing.
        AliRtcEngine localEngine = rtcEngineProxy.getAliRTCEngine();
        if (null == localEngine) {
            AlivcLog.e(TAG, "Illegal State, you should init first");
        }
        return localEngine;
    }

    /**
     * 上报推流事件
     * @param isRetry 是否是重新推流，true - 上报重新推流事件
     * @param sync 是否同步调用
     */
    private void reportStartPushEvent(boolean isRetry, boolean sync) {
        // Needs both the reporter and the config. The resolution is the enum's toString() from
        // index 11 onward. st is "single" for 1 channel and "dual" otherwise. utm uses integer
        // division; for example, 5 retries × 1000 / 1000 gives 5, and 3 × 500 / 1000 gives 1.
        if (null != mLiveEventReporter && null != mAlivcLivePushConfig) {
            PusherStartPushEvent.Args args = new PusherStartPushEvent.Args();
            args.sync = sync;
            args.resolution = mAlivcLivePushConfig.getResolution().toString().substring(11);
            args.st = mAlivcLivePushConfig.getAudioChannels() == 1 ? "single" : "dual";
            args.ao = mAlivcLivePushConfig.isAudioOnly();
            args.vo = mAlivcLivePushConfig.isVideoOnly();
            args.he = mAlivcLivePushConfig.getVideoEncodeMode().equals(AlivcEncodeModeEnum.Encode_MODE_HARD);
            args.pum = mAlivcLivePushConfig.isPushMirror();
            args.fps = mAlivcLivePushConfig.getFps();
            args.ivb = mAlivcLivePushConfig.getInitialVideoBitrate();
            args.mavb = mAlivcLivePushConfig.getTargetVideoBitrate();
            args.mivb = mAlivcLivePushConfig.getMinVideoBitrate();
            args.asr = mAlivcLivePushConfig.getAudioSamepleRate().getAudioSampleRate();
            args.po = mAlivcLivePushConfig.getPreviewOrientation();
            args.ct = mAlivcLivePushConfig.getCameraType();
            args.flash = mAlivcLivePushConfig.isFlash();
            args.crmc = mAlivcLivePushConfig.getConnectRetryCount();
            args.cri = mAlivcLivePushConfig.getConnectRetryInterval();
            args.prm = mAlivcLivePushConfig.isPreviewMirror();
            args.gop = mAlivcLivePushConfig.getVideoEncodeGop();
            args.utm = mAlivcLivePushConfig.getConnectRetryCount() * mAlivcLivePushConfig.getConnectRetryInterval() / 1000;
            // isRetry picks the restart topic, used by restartPush and restartPushAync, over the
            // start topic. Both topics share the same args layout.
            if (isRetry) {
                mLiveEventReporter.sendEvent(PusherRestartPushEvent.kTopicType, PusherRestartPushEvent.kTopicValue, PusherRestartPushEvent.getArgsStr(args));
            } else {
                mLiveEventReporter.sendEvent(PusherStartPushEvent.kTopicType, PusherStartPushEvent.kTopicValue, PusherStartPushEvent.getArgsStr(args));
            }
        }
    }

    /**
     * 上报恢复事件
     * @param sync 是否同步执行
     */
    private void reportResumeEvent(boolean sync) {
        // cost is the time since pause recorded mLastPauseTime, or 0 if no pause was recorded. For
        // example, a pause at T and a resume at T+2500 gives 2500. The field is then reset to 0,
        // so a second resume reports 0.
        if (null != mLiveEventReporter) {
            PusherResumeEvent.Args args = new PusherResumeEvent.Args();
            args.sync = sync;
            args.cost = (PusherPauseEvent.mLastPauseTime == 0) ? 0 : System.currentTimeMillis() - PusherPauseEvent.mLastPauseTime;
            mLiveEventReporter.sendEvent(PusherResumeEvent.kTopicType, PusherResumeEvent.kTopicValue, PusherResumeEvent.getArgsStr(args));
            PusherPauseEvent.mLastPauseTime = 0;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // RTC SDK 回调定义部分
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    private final AliRtcEngine.AliRtcTextureObserver mAliRtcTextureObserver = new AliRtcEngine.AliRtcTextureObserver() {
        /**
         * onTextureCreate SDK内部用于初始化GPU资源
         */
        @Override
        public void onTextureCreate(long contextId) {
            // Runs when the engine prepares GPU resources. The detect hook is created without
            // arguments, while the filter receives the engine's context id.
            AlivcLog.i(TAG, "onTextureCreate");
            if (null != mCustomDetect) {
                mCustomDetect.customDetectCreate();
            }
            if (null != mCustomFilter) {
                mCustomFilter.customFilterCreate(contextId);
            }
        }

        /**
         *onTextureUpdate 返回OpenGL ES纹理
         *@param textureId：纹理ID
         *@param textureWidth：纹理宽度
         *@param textureHeight：纹理高度
         *@param videoSample：视频帧数据
         *@return 可以支持滤镜对纹理处理或者直接返回原始纹理ID。
         *注意：该回调接口使用在渲染线程。
         */
        @Override
        public int onTextureUpdate(int textureId, int textureWidth, int textureHeight, AliRtcEngine.AliRtcVideoSample videoSample) {
            // Without a filter or sample, the original texture id is returned unchanged. Otherwise
            // the filter gets the texture, its size, the sample's matrix, and whether the format
            // is an OES texture, and the id it returns replaces the frame's texture.
            if (null != mCustomFilter && null != videoSample) {
                boolean textureOES = videoSample.format == AliRtcEngine.AliRtcVideoFormat.AliRtcVideoFormatTextureOES;
                textureId = mCustomFilter.customFilterProcess(textureId, textureWidth, textureHeight, videoSample.matrix, textureOES, 0);
            }
            return textureId;
        }

        /**
         * onTextureDestroy SDK内部用于销毁GPU资源
         */
        @Override
        public void onTextureDestroy() {
            // Both hooks are destroyed and their fields set to null. After the engine releases its
            // GPU resources, setCustomDetect or setCustomFilter must be called again for
            // processing to resume.
            AlivcLog.i(TAG, "onTextureDestroy");
            if (null != mCustomDetect) {
                mCustomDetect.customDetectDestroy();
                mCustomDetect = null;
            }
            if (null != mCustomFilter) {
                mCustomFilter.customFilterDestroy();
                mCustomFilter = null;
            }
        }
    };

    private final AliRtcEngine.AliRtcVideoObserver mAliRtcVideoObserver = new AliRtcEngine.AliRtcVideoObserver() {
        /**
         * 本地视频数据回调
         * @param videoSourceType 采集视频流类型
         * @param videoSample  数据（支持RGBA和I420）
         * @return true：数据有效  false：数据无效
         */
        @Override
        public boolean onLocalVideoSample(AliRtcEngine.AliRtcVideoSourceType videoSourceType, AliRtcEngine.AliRtcVideoSample videoSample) {
            // Only local frames reach the detect hook. The sample's buffer is turned into a native
            // address by ParameterUtil.byteBuffer2Long and passed with width, height and rotation.
            // The return value is left to the base class.
            if (null != mCustomDetect && null != videoSample) {
                long addr = ParameterUtil.byteBuffer2Long(videoSample.data);
                mCustomDetect.customDetectProcess(addr, videoSample.width, videoSample.height, videoSample.rotate, 0, 0);
            }
            return super.onLocalVideoSample(videoSourceType, videoSample);
        }

        /**
         * 远端视频数据回调
         * @param uid      媒体流用户username
         * @param videoSourceType 采集视频流类型
         * @param videoSample  数据（支持RGBA和I420）
         * @return true：数据有效  false：数据无效
         */
        @Override
        public boolean onRemoteVideoSample(String uid, AliRtcEngine.AliRtcVideoSourceType videoSourceType, AliRtcEngine.AliRtcVideoSample videoSample) {
            // This and the other overrides below delegate to the base class, so format, alignment,
            // frame position, mirroring and rendering choices stay at the engine's defaults.
            return super.onRemoteVideoSample(uid, videoSourceType, videoSample);
        }

        /**
         * 编码之前的视频数据回调
         * @param videoSourceType 采集视频流类型
         * @param videoSample  数据（支持rgba和I420）
         */
        @Override
        public boolean onPreEncodeVideoSample(AliRtcEngine.AliRtcVideoSourceType videoSourceType, AliRtcEngine.AliRtcVideoSample videoSample) {
            return super.onPreEncodeVideoSample(videoSourceType, videoSample);
        }

        /**
         * 获取开发者实现SDK视频数据回调状态
         * @return true：开发者实现SDK视频数据回调, false：SDK内部实现视频数据回调
         */
        @Override
        public boolean onGetIfUserFetchObserverData() {
            return super.onGetIfUserFetchObserverData();
        }

        /**
         * 设置视频数据回调格式
         * @return AliRtcEngine.AliRtcVideoFormat
         */
        @Override
        public AliRtcEngine.AliRtcVideoFormat onGetVideoFormatPreference() {
            return super.onGetVideoFormatPreference();
        }

        /**
         * 设置视频数据回调对齐方式
         * @return 4 or 1：对齐
         */
        @Override
        public int onGetVideoAlignment() {
            return super.onGetVideoAlignment();
        }

        /**
         * 设置视频数据回调帧位置
         * @return AliRtcEngine.AliRtcVideoObserPosition
         */
        @Override
        public int onGetObservedFramePosition() {
            return super.onGetObservedFramePosition();
        }

        /**
         * 本地预览数据回调是否镜像
         * @return true：镜像  false：不镜像
         */
        @Override
        public boolean onGetObserverDataMirrorApplied() {
            return super.onGetObserverDataMirrorApplied();
        }

        /**
         * 获取是否把采集到的画面分别渲染给SDK和开发者（本地预览）
         * @return true：分别渲染给SDK和开发者   false：只渲染给SDK
         */
        @Override
        public boolean onGetSmoothRenderingEnabled() {
            return super.onGetSmoothRenderingEnabled();
        }
    };

    private final AliRtcEngine.AliRtcAudioFrameObserver mAudioFrameObserver = new AliRtcEngine.AliRtcAudioFrameObserver() {
        /**
         * 获取本地采集的音频数据
         * @param audioFrame  音频数据
         * @return true：不需要替换  false：需要替换
         */
        @Override
        public boolean onCapturedAudioFrame(AliRtcEngine.AliRtcAudioFrame audioFrame) {
            // Every override in this observer returns false without reading the frame. Registering
            // it through setCustomAudioFilter does not hand any audio to the stored filter.
            return false;
        }

        /**
         * 音频推流数据
         * @param audioFrame  音频数据
         * @return true：不需要替换  false：需要替换
         */
        @Override
        public boolean onPublishAudioFrame(AliRtcEngine.AliRtcAudioFrame audioFrame) {
            return false;
        }

        // Like the captured and published handlers, the playback, mixed, processed and remote
        // handlers all return false without touching the frame.
        @Override
        public boolean onPlaybackAudioFrame(AliRtcEngine.AliRtcAudioFrame audioFrame) {
            return false;
        }

        @Override
        public boolean onMixedAllAudioFrame(AliRtcEngine.AliRtcAudioFrame audioFrame) {
            return false;
        }

        @Override
        public boolean onProcessCapturedAudioFrame(AliRtcEngine.AliRtcAudioFrame audioFrame) {
            return false;
        }

        @Override
        public boolean onRemoteUserAudioFrame(String uid, AliRtcEngine.AliRtcAudioFrame audioFrame) {
            return false;
        }
    };

    private final AliRtcEngine.AliRtcAudioVolumeObserver mAudioVolumeObserver = new AliRtcEngine.AliRtcAudioVolumeObserver() {
        /**
         * 用来汇报房间内远端用户的音量和当前远端用户中音量最大者的音量
         * @param audioVolumes  当前房间内用户音量
         * @param totalVolume   当前远端用户中音量最大的一路的音量
         */
        @Override
        public void onAudioVolume(List<AliRtcEngine.AliRtcAudioVolume> audioVolumes, int totalVolume) {
            // Both volume handlers only call the base class, so volume and active-speaker reports
            // are not forwarded to any listener.
            super.onAudioVolume(audioVolumes, totalVolume);
        }

        /**
         * 用来汇报当前房间内处于活跃状态的谁在说话
         * @param userId 活跃状态用户id
         */
        @Override
        public void onActiveSpeaker(String userId) {
            super.onActiveSpeaker(userId);
        }
    };
}
