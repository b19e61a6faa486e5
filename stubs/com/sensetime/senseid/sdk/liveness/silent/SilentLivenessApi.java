// Stand-in for SenseTime SenseID silent liveness (com.sensetime.senseid.sdk.liveness.silent), which no registry serves: a device stand-in that takes camera frames and, after a few frames, reports success with the last frame as a JPEG; there is no face analysis.
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class SilentLivenessApi {
    /** Frames fed after start() before the session succeeds. */
    static final int FRAMES_FOR_RESULT = 5;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static OnLivenessListener listener = null;
    private static boolean initialized = false;
    private static boolean running = false;
    /** A start() without a usable init is reported once per init()/release(), so a restart loop stays quiet. */
    private static boolean failureReported = false;
    private static int session = 0;
    private static int frameCount = 0;
    private static float minFaceRate = 0f;
    private static float maxFaceRate = 1f;

    private SilentLivenessApi() {
    }

    /**
     * Checks that the license and the four model files exist. If one is missing, onFailure reports
     * the matching *_NOT_FOUND code; otherwise onInitialized follows. Both arrive on the main thread.
     */
    public static synchronized void init(Context context, String apiKey, String apiSecret, String licensePath,
                                         String detectionModelPath, String alignmentModelPath,
                                         String frameSelectorModelPath, String antiSpoofingModelPath,
                                         OnLivenessListener livenessListener) {
        running = false;
        session++;
        frameCount = 0;
        listener = livenessListener;
        initialized = false;
        failureReported = false;

        ResultCode error = null;
        if (context == null) {
            error = ResultCode.STID_E_INVALID_ARGUMENTS;
        } else if (isEmpty(apiKey) || isEmpty(apiSecret)) {
            error = ResultCode.STID_E_API_KEY_INVALID;
        } else if (!isFile(licensePath)) {
            error = ResultCode.STID_E_LICENSE_FILE_NOT_FOUND;
        } else if (!isFile(detectionModelPath)) {
            error = ResultCode.STID_E_DETECTION_MODEL_FILE_NOT_FOUND;
        } else if (!isFile(alignmentModelPath)) {
            error = ResultCode.STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND;
        } else if (!isFile(frameSelectorModelPath)) {
            error = ResultCode.STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND;
        } else if (!isFile(antiSpoofingModelPath)) {
            error = ResultCode.STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND;
        }

        if (error != null) {
            failureReported = true;
            postFailure(error, session);
            return;
        }
        initialized = true;
        final int current = session;
        final OnLivenessListener target = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (isCurrent(current) && target != null) {
                    target.onInitialized();
                }
            }
        });
    }

    /** Face size limits relative to the region (stored; the stand-in does not measure faces). */
    public static synchronized void setFaceDistanceRate(float min, float max) {
        minFaceRate = min;
        maxFaceRate = max;
    }

    /** Begins a session; without a successful init it reports STID_E_CALL_API_IN_WRONG_STATE (once). */
    public static synchronized void start() {
        if (!initialized) {
            if (!failureReported) {
                failureReported = true;
                postFailure(ResultCode.STID_E_CALL_API_IN_WRONG_STATE, session);
            }
            return;
        }
        session++;
        frameCount = 0;
        running = true;
    }

    /** Ends the session; results not yet delivered are dropped. */
    public static synchronized void stop() {
        running = false;
        session++;
        frameCount = 0;
    }

    /** Ends everything and forgets the listener; init is needed again. */
    public static synchronized void release() {
        stop();
        initialized = false;
        failureReported = false;
        listener = null;
    }

    /**
     * Feeds one camera frame. Ignored unless a session is running. Bad frame data fails the session
     * with STID_E_INVALID_ARGUMENTS. The first frame reports a face in place; the
     * FRAMES_FOR_RESULT-th frame ends the session with onSuccess carrying that frame as a JPEG
     * (turned upright by rotation), the region as face rect, and a small result record.
     */
    public static void inputData(byte[] data, PixelFormat format, Size size, Rect region, boolean frontCamera, int rotation) {
        final int current;
        final int count;
        synchronized (SilentLivenessApi.class) {
            if (!running) {
                return;
            }
            current = session;
            if (data == null || format == null || size == null || size.getWidth() <= 0 || size.getHeight() <= 0
                    || data.length < size.getWidth() * size.getHeight() * 3 / 2) {
                running = false;
                postFailure(ResultCode.STID_E_INVALID_ARGUMENTS, current);
                return;
            }
            frameCount++;
            count = frameCount;
            if (count >= FRAMES_FOR_RESULT) {
                running = false;
            }
        }

        final OnLivenessListener target = listener;
        if (count == 1) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent(current) && target != null) {
                        target.onFaceStatusChanged(0, new FaceOcclusion(0, 0, 0, 0), 0);
                    }
                }
            });
        }
        if (count < FRAMES_FOR_RESULT) {
            return;
        }

        final byte[] jpeg = nv21ToJpeg(data, size.getWidth(), size.getHeight(), rotation);
        final Rect faceRect = region != null ? new Rect(region) : new Rect(0, 0, size.getWidth(), size.getHeight());
        final String requestId = UUID.randomUUID().toString();
        final byte[] record = ("requestId=" + requestId + ";frames=" + count + ";width=" + size.getWidth()
                + ";height=" + size.getHeight() + ";rotation=" + rotation + ";front=" + frontCamera)
                .getBytes(Charset.forName("UTF-8"));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!isCurrent(current) || target == null) {
                    return;
                }
                List<byte[]> images = new ArrayList<>();
                images.add(jpeg);
                List<Rect> rects = new ArrayList<>();
                rects.add(faceRect);
                target.onSuccess(record, images, rects, requestId, count);
            }
        });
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

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }

    /** NV21 to ARGB (BT.601), rotated by the given degrees, compressed as JPEG quality 90. */
    private static byte[] nv21ToJpeg(byte[] nv21, int width, int height, int rotation) {
        int frameSize = width * height;
        int[] argb = new int[frameSize];
        for (int j = 0; j < height; j++) {
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = (nv21[j * width + i] & 0xff) - 16;
                if (y < 0) {
                    y = 0;
                }
                int uvIndex = uvRow + (i & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        int degrees = ((rotation % 360) + 360) % 360;
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static int clamp(int value) {
        int v = value >> 10;
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
