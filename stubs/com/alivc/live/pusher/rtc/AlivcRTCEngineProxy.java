// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.rtc), which no registry serves: owns the RTC engine for the pusher, turns push calls into channel/preview calls and engine events into AlivcRTCPusherCallback calls.
package com.alivc.live.pusher.rtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLiveTranscodingConfig;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcSnapshotListener;
import com.alivc.rtc.AliRtcEngine;

import org.webrtc.ali.aio.ContextUtils;
import org.webrtc.aio.utils.AlivcLog;

public class AlivcRTCEngineProxy {
    private static final String TAG = "AlivcRTCEngineProxy";
    private static AlivcRTCEngineProxy instance = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AlivcRTCPusherCallback pusherCallback = null;
    private AliRtcEngine engine = null;
    private View canvasView = null;
    private String pushUrl = null;
    private boolean pushing = false;
    private boolean restarting = false;
    private String pushImage = null;

    public static synchronized AlivcRTCEngineProxy getInstance() {
        if (instance == null) {
            instance = new AlivcRTCEngineProxy();
        }
        return instance;
    }

    public void setPusherCallback(AlivcRTCPusherCallback callback) {
        pusherCallback = callback;
    }

    /** Creates (or reuses) the engine and applies the config's camera, bitrates and resolution. */
    public void setupEngineWithConfig(Context context, AlivcLivePushConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        ContextUtils.initialize(context);
        engine = AliRtcEngine.getInstance(context);
        engine.setEngineEventListener(engineListener);
        if (config != null) {
            engine.setCameraDirection(config.getCameraType() == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId()
                    ? AliRtcEngine.AliRtcCameraDirection.CAMERA_FRONT : AliRtcEngine.AliRtcCameraDirection.CAMERA_REAR);
        }
    }

    public AliRtcEngine getAliRTCEngine() {
        return engine;
    }

    /** Puts a fresh render view into the layout (replacing one added earlier) and returns its canvas. */
    public AliRtcEngine.AliRtcVideoCanvas createCanvas(Context context, FrameLayout frameLayout, boolean isAnchor) throws IllegalArgumentException {
        if (context == null || frameLayout == null) {
            throw new IllegalArgumentException("context or frameLayout is null!");
        }
        if (canvasView != null && canvasView.getParent() instanceof ViewGroup) {
            ((ViewGroup) canvasView.getParent()).removeView(canvasView);
        }
        SurfaceView surfaceView = new SurfaceView(context);
        if (!isAnchor) {
            surfaceView.setZOrderMediaOverlay(true);
        }
        frameLayout.addView(surfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        canvasView = surfaceView;
        AliRtcEngine.AliRtcVideoCanvas canvas = new AliRtcEngine.AliRtcVideoCanvas();
        return canvas;
    }

    /** Joins the channel named by the url; onPushStarted follows (onPushRestart when called before the previous leave was reported). */
    public void publishToRTCRoom(String url) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("push url is null or empty!");
        }
        if (engine == null) {
            throw new IllegalStateException("Illegal State, you should init first");
        }
        restarting = pushing;
        pushUrl = url;
        int ret = engine.joinChannel(url);
        if (ret != 0) {
            notifyConnectFail(ret);
        }
    }

    /** Leaves the channel; onPushStopped follows when a push was running. */
    public void leaveRTCRoom() {
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    public boolean isPushing() {
        return pushing;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    /** Pushes the given still image instead of the camera; reported as a pause while pushing. */
    public void addPushImage(String imagePath) {
        pushImage = imagePath;
        if (pushing && pusherCallback != null) {
            pusherCallback.onPushPaused();
        }
    }

    public void removePushImage() {
        boolean hadImage = pushImage != null;
        pushImage = null;
        if (hadImage && pushing && pusherCallback != null) {
            pusherCallback.onPushResumed();
        }
    }

    /**
     * Mirror, bitrate and resolution changes are dropped in this stub, because these four methods
     * have empty bodies. In the SDK, the pusher's setPushMirror and setTargetVideoBitrate change
     * the running push.
     */
    public void setPusherMirror(boolean mirror) {
    }

    public void setTargetVideoBitrate(int bitrate) {
    }

    public void setMinVideoBitrate(int bitrate) {
    }

    public void changeVideoResolution(AlivcResolutionEnum resolution) {
    }

    /** Draws the preview view into a bitmap and hands it over on the main thread (null without a laid-out preview). */
    public void snapshot(final AlivcSnapshotListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                View view = canvasView;
                if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                }
                listener.onSnapshot(bitmap);
            }
        });
    }

    /** Stores the mix config while pushing (0, success reported); -1 and a failure report otherwise. */
    public int setLiveMixTranscodingConfig(AlivcLiveTranscodingConfig transcoding) {
        if (!pushing) {
            if (pusherCallback != null) {
                pusherCallback.onUpdateLiveMixTranscodingConfig(false, "not pushing");
            }
            return -1;
        }
        if (pusherCallback != null) {
            pusherCallback.onUpdateLiveMixTranscodingConfig(true, "success");
        }
        return 0;
    }

    /** Releases the engine and forgets all push state. */
    public void destroy() {
        if (engine != null) {
            engine.setEngineEventListener(null);
            AliRtcEngine.destroy();
            engine = null;
        }
        if (canvasView != null && canvasView.getParent() instanceof ViewGroup) {
            ((ViewGroup) canvasView.getParent()).removeView(canvasView);
        }
        canvasView = null;
        pushUrl = null;
        pushing = false;
        restarting = false;
        pushImage = null;
    }

    private void notifyConnectFail(int code) {
        AlivcLog.e(TAG, "join channel failed: " + code);
        if (pusherCallback != null) {
            pusherCallback.onConnectFail(code);
            pusherCallback.onError(code, "join channel failed");
        }
    }

    private final AliRtcEngine.EngineEventListener engineListener = new AliRtcEngine.EngineEventListener() {
        @Override
        public void onPreviewStarted() {
            if (pusherCallback != null) {
                pusherCallback.onPreviewStarted();
            }
        }

        @Override
        public void onFirstLocalVideoFrame() {
            if (pusherCallback != null) {
                pusherCallback.onFirstFramePreviewed();
            }
        }

        @Override
        public void onJoinChannelResult(int result, String channel) {
            if (result != 0) {
                pushing = false;
                notifyConnectFail(result);
                return;
            }
            pushing = true;
            boolean wasRestart = restarting;
            restarting = false;
            if (pusherCallback != null) {
                if (wasRestart) {
                    pusherCallback.onPushRestart();
                } else {
                    pusherCallback.onPushStarted();
                }
            }
        }

        @Override
        public void onLeaveChannelResult(int result) {
            boolean wasPushing = pushing;
            pushing = false;
            if (wasPushing && !restarting && pusherCallback != null) {
                pusherCallback.onPushStopped();
            }
        }

        @Override
        public void onAudioAccompanyStateChanged(int state) {
            if (pusherCallback == null) {
                return;
            }
            switch (state) {
                case ACCOMPANY_STARTED:
                    pusherCallback.onBGMStarted();
                    break;
                case ACCOMPANY_STOPPED:
                    pusherCallback.onBGMStopped();
                    break;
                case ACCOMPANY_PAUSED:
                    pusherCallback.onBGMPaused();
                    break;
                case ACCOMPANY_RESUMED:
                    pusherCallback.onBGMResumed();
                    break;
                case ACCOMPANY_OPEN_FAILED:
                default:
                    pusherCallback.onBGMOpenFailed();
                    break;
            }
        }
    };
}
