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

    private static int session = 0;

    private SilentLivenessApi() {
    }

    /** Refuses the licence; onFailure follows on the main thread unless stop() or release() comes first. */
    public static synchronized void init(Context context, String apiKey, String apiSecret, String licensePath,
                                         String detectionModelPath, String alignmentModelPath,
                                         String frameSelectorModelPath, String antiSpoofingModelPath,
                                         OnLivenessListener livenessListener) {
        session++;
        postFailure(licensePath != null && new File(licensePath).isFile()
                ? ResultCode.STID_E_LICENSE_INVALID : ResultCode.STID_E_LICENSE_FILE_NOT_FOUND, session, livenessListener);
    }

    public static synchronized void setFaceDistanceRate(float min, float max) {
    }

    /** No session starts: init never succeeds. */
    public static synchronized void start() {
    }

    /** Drops a failure still waiting to be delivered. */
    public static synchronized void stop() {
        session++;
    }

    public static synchronized void release() {
        stop();
    }

    /** Frames are ignored: no session runs. */
    public static void inputData(byte[] data, PixelFormat format, Size size, Rect region, boolean frontCamera, int rotation) {
    }

    private static synchronized boolean isCurrent(int expectedSession) {
        return session == expectedSession;
    }

    private static void postFailure(final ResultCode code, final int expectedSession, final OnLivenessListener target) {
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
