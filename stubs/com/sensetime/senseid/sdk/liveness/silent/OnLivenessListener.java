// Stand-in for SenseTime SenseID silent liveness (com.sensetime.senseid.sdk.liveness.silent), which no registry serves: results of a liveness session, delivered on the main thread.
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

import java.util.List;

public interface OnLivenessListener {
    void onInitialized();

    /** status 0 = face in place, 1 = no face, 2 = out of the region; distanceStatus -1 too close, 1 too far, 0 fine. */
    void onFaceStatusChanged(int status, FaceOcclusion faceOcclusion, int distanceStatus);

    void onFailure(ResultCode resultCode, byte[] protobufData, List<byte[]> imageDatas, List<Rect> faceRectList,
                   String requestId, int stepCount);

    void onSuccess(byte[] protobufData, List<byte[]> imageDatas, List<Rect> faceRectList, String requestId,
                   int stepCount);

    void onOnlineCheckBegin();

    /**
     * Paths of the saved image and result record. Does nothing by default. It is here because the
     * app's listener calls onSuccess(imagePath, resultPath) inside its own body, and Java looks that
     * name up on the listener first.
     */
    default void onSuccess(String imagePath, String resultPath) {
    }
}
