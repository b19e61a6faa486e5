// Stand-in for SenseTime SenseID silent liveness (com.sensetime.senseid.sdk.liveness.silent), which no registry serves. The SDK runs only under a licence file from its maker; this stand-in holds no licence and accepts none, so init always refuses: STID_E_LICENSE_FILE_NOT_FOUND when the file is missing, STID_E_LICENSE_INVALID otherwise. No session ever starts.
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.File;
import java.util.Collections;

public final class SilentLivenessApi {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static OnLivenessListener listener = null;
    /** A start() after a refused init is reported once per init()/release(), so a restart loop stays quiet. */
    private static boolean failureReported = false;
    private static int session = 0;

    private SilentLivenessApi() {
    }

    /** Refuses the licence; onFailure follows on the main thread. */
    public static synchronized void init(Context context, String apiKey, String apiSecret, String licensePath,
                                         String detectionModelPath, String alignmentModelPath,
                                         String frameSelectorModelPath, String antiSpoofingModelPath,
                                         OnLivenessListener livenessListener) {
        session++;
        listener = livenessListener;
        failureReported = true;
        postFailure(licensePath != null && new File(licensePath).isFile()
                ? ResultCode.STID_E_LICENSE_INVALID : ResultCode.STID_E_LICENSE_FILE_NOT_FOUND, session);
    }

    public static synchronized void setFaceDistanceRate(float min, float max) {
    }

    /** Without a successful init (there is none) it reports STID_E_CALL_API_IN_WRONG_STATE once. */
    public static synchronized void start() {
        if (!failureReported) {
            failureReported = true;
            postFailure(ResultCode.STID_E_CALL_API_IN_WRONG_STATE, session);
        }
    }

    public static synchronized void stop() {
        session++;
    }

    /** Forgets the listener; init is needed again. */
    public static synchronized void release() {
        stop();
        failureReported = false;
        listener = null;
    }

    /** Frames are ignored: no session runs. */
    public static void inputData(byte[] data, PixelFormat format, Size size, Rect region, boolean frontCamera, int rotation) {
    }

    private static synchronized boolean isCurrent(int expectedSession) {
        return session == expectedSession;
    }

    private static void postFailure(final ResultCode code, final int expectedSession) {
        final OnLivenessListener target = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (isCurrent(expectedSession) && target != null) {
                    target.onFailure(code, new byte[0], Collections.<byte[]>emptyList(),
                            Collections.<Rect>emptyList(), null, 0);
                }
            }
        });
    }
}
