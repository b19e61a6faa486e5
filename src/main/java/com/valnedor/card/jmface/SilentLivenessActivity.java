/*
 * Runs a silent face-liveness check on camera preview frames through SilentLivenessApi and hands
 * the outcome back to the calling activity with setResult. onPostCreate checks the network and
 * then initializes the API with a license file and four model files. The listener's onInitialized
 * starts detection and sets mStartInputData, the flag that gates onPreviewFrame, so frames reach
 * the SDK only while a check is running. Face-status callbacks update the tip text. A failure sets
 * a result and always restarts the check through reBegin. A success saves the protobuf result and
 * the first image to files and then calls the overridable success hooks.
 */
package com.valnedor.card.jmface;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.valnedor.card.R;
import com.sensetime.senseid.sdk.liveness.silent.FaceOcclusion;
import com.sensetime.senseid.sdk.liveness.silent.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.sensetime.senseid.sdk.liveness.silent.common.util.FileUtil;
import com.sensetime.senseid.sdk.liveness.silent.common.util.ImageUtil;

import java.util.List;

public class SilentLivenessActivity extends AbstractSilentLivenessActivity {

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String API_SECRET = "YOUR_API_SECRET";
    /**
     * Receives every SDK callback and shares the mStartInputData and mIsCanceled flags with the
     * activity's own methods.
     */
    private OnLivenessListener mLivenessListener = new OnLivenessListener() {

        @Override
        public void onInitialized() {
            SilentLivenessApi.start();
            // Setting the flag only after start means onPreviewFrame never feeds frames to an SDK
            // that has not started.
            mStartInputData = true;
        }

        // Elapsed-realtime milliseconds of the last tip update; it starts at 0, so the first
        // callback is never throttled.
        private long lastStatusUpdateTime;

        @Override
        public void onFaceStatusChanged(final int status, final FaceOcclusion facesOcclusion,
                                        final int distanceStatus) {
            // Throttle tip updates unless the face is in a normal position
            if (SystemClock.elapsedRealtime() - lastStatusUpdateTime < 300 && status != 0) {
                // For example, a status-1 callback 100 ms after the last update is dropped, while
                // status 0 always gets through.
                return;
            }

            // The order of these checks sets the priority of tips: face lost, then too close, out
            // of bounds, occluded, too far, and otherwise the detecting message.
            if (status == 1) {
                mTipsView.setText(R.string.common_tracking_missed);
            } else if (distanceStatus == -1) {
                mTipsView.setText(R.string.common_face_too_close);
            } else if (status == 2) {
                mTipsView.setText(R.string.common_tracking_out_of_bound);
            } else if (facesOcclusion != null && facesOcclusion.isOcclusion()) {
                StringBuilder suggestion = new StringBuilder();

                // Records whether a part has been appended yet, so a separator goes before every
                // part after the first; covered eyes and mouth give "eye、mouth".
                boolean occlusion = false;
                if (facesOcclusion.getBrowOcclusionStatus() == 2) {
                    occlusion = true;
                    suggestion.append(getString(R.string.common_tracking_covered_brow));
                }
                if (facesOcclusion.getEyeOcclusionStatus() == 2) {
                    suggestion.append(occlusion ? "、" : "");
                    occlusion = true;
                    suggestion.append(getString(R.string.common_tracking_covered_eye));
                }
                if (facesOcclusion.getNoseOcclusionStatus() == 2) {
                    suggestion.append(occlusion ? "、" : "");
                    occlusion = true;
                    suggestion.append(getString(R.string.common_tracking_covered_nose));
                }
                if (facesOcclusion.getMouthOcclusionStatus() == 2) {
                    suggestion.append(occlusion ? "、" : "");
                    suggestion.append(getString(R.string.common_tracking_covered_mouth));
                }

                // The joined list of covered parts is formatted into the covered-face template
                // string.
                mTipsView.setText(getString(R.string.common_tracking_covered, suggestion.toString()));
            } else if (distanceStatus == 1) {
                mTipsView.setText(R.string.common_face_too_far);
            } else {
                mTipsView.setText(R.string.common_detecting);
            }
            // Updated only when a tip is actually set, because throttled calls return before this
            // line.
            lastStatusUpdateTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onFailure(ResultCode resultCode, byte[] protobufData, List<byte[]> imageDatas, List<Rect> faceRectList,
                              String requestId, int stepCount) {

            // Stops feeding frames; only reBegin, called below, turns input back on.
            mStartInputData = false;
            mIsCanceled = false;

            Intent intent = new Intent();

            // Hack and detect-fail codes put the message in result_info with
            // result_deal_error_inner false, leaving handling to the caller. Every other code
            // shows the error here and sets the flag to true.
            switch (resultCode) {
                case STID_E_HACK:
                case STID_E_DETECT_FAIL:

                    intent.putExtra("result_info", getErrorNotice(resultCode));
                    intent.putExtra("result_deal_error_inner", false);
                    setResult(ActivityUtils.convertResultCode(resultCode), intent);

                    break;
                default:
                    showError(getErrorNotice(resultCode));
                    intent.putExtra("result_deal_error_inner", true);
                    setResult(ActivityUtils.convertResultCode(resultCode), intent);
                    break;
            }
            // Every failure path restarts detection; the result is set, but the activity is not
            // finished here.
            reBegin(resultCode);
        }

        @Override
        public void onSuccess(byte[] protobufData, List<byte[]> imageDatas, List<Rect> faceRectList, String requestId,
                              int stepCount) {

            mStartInputData = false;
            mIsCanceled = false;

            // The protobuf file is written only when the data is non-empty, so it can still hold
            // an earlier run's content.
            if (protobufData != null && protobufData.length > 0) {
                FileUtil.saveDataToFile(protobufData, FILE_POTOBUF_RESULT);
            }
            if (imageDatas != null && !imageDatas.isEmpty()) {
                // Only the first returned image is decoded and saved.
                Bitmap bmp = BitmapFactory.decodeByteArray(imageDatas.get(0), 0, imageDatas.get(0).length);
                ImageUtil.saveBitmapToFile(bmp, FILE_IMAGE);
            }
            Intent intent = new Intent();
            intent.putExtra("result_deal_error_inner", false);
            // The face rectangle is attached only when both lists are non-empty, and the first
            // rectangle pairs with the first image.
            if (imageDatas != null && !imageDatas.isEmpty() && faceRectList != null && !faceRectList.isEmpty()) {
                intent.putExtra("result_face_rect", faceRectList.get(0));
            }
            setResult(RESULT_OK, intent);

            // Both hooks get the two file paths. onSuccess2 also gets the raw protobuf bytes and
            // the first image bytes, or null when there are no images.
            onSuccess(FILE_IMAGE, FILE_POTOBUF_RESULT);
            onSuccess2(FILE_IMAGE, FILE_POTOBUF_RESULT, protobufData,
                    imageDatas != null && !imageDatas.isEmpty() ? imageDatas.get(0) : null);
        }

        @Override
        public void onOnlineCheckBegin() {

            // Frame input stops and the preview, overlay and tips are hidden before the subclass
            // hook runs; reBegin is what makes them visible again.
            mStartInputData = false;
            mCameraPreviewView.setVisibility(View.GONE);
            mOverlayView.setVisibility(View.GONE);
            mTipsView.setVisibility(View.GONE);

            SilentLivenessActivity.this.onOnlineCheckBegin();
        }
    };

    /**
     * Empty hooks for subclasses to override.
     */
    protected void onOnlineCheckBegin() {
    }

    protected void onSuccess(String mfPath1, String mfPath2) {
    }

    protected void onSuccess2(String mfPath1, String mfPath2, byte[] mfPath3, byte[] byteList) {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Without a network, the result is set and the activity finishes before init, so the SDK
        // is never initialized.
        if (!NetworkUtil.isNetworkConnected(this)) {
            Intent intent = new Intent();
            intent.putExtra("result_deal_error_inner", true);
            showError(getString(R.string.common_silent_error_no_internet_permission));
            setResult(22, intent);
            finish();
            return;
        }

        // The license and models are expected in a silent/ folder under the app's external files
        // directory.
        String path = getExternalFilesDir(null).getPath() + "/silent/";
        String licensePath = path + "SenseID_Liveness_Silent.lic";
        String modelPath = path + "M_Detect_Hunter_SmallFace.model";
        String modelPathAlign = path + "M_Align_occlusion.model";
        String modelPathLiveCnn = path + "M_Liveness_Cnn_half.model";
        String modelPathLiveLBPH = path + "M_Liveness_Antispoofing.model";
        SilentLivenessApi.init(this, API_KEY, API_SECRET, licensePath,
                modelPath, modelPathAlign, modelPathLiveCnn, modelPathLiveLBPH, mLivenessListener);
        SilentLivenessApi.setFaceDistanceRate(0.4f, 0.8f);
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        // Frames are dropped until onInitialized or reBegin sets the flag.
        if (!mStartInputData) {
            return;
        }

        int width = mSenseCamera.getPreviewSize().getWidth();
        int height = mSenseCamera.getPreviewSize().getHeight();

        // The crop region is the overlay's mask bounds, converted from view coordinates to picture
        // coordinates; frames are NV21 at the camera's preview size and rotation.
        SilentLivenessApi.inputData(data, PixelFormat.NV21,
                new Size(width, height),
                mCameraPreviewView.convertViewRectToPicture(mOverlayView.getMaskBounds()), true,
                mSenseCamera.getRotationDegrees());

    }

    @Override
    protected void reBegin(final ResultCode resultCode) {
        // Stopping before starting resets the SDK session. mIsCanceled is set to true here, while
        // the callbacks set it to false.
        SilentLivenessApi.stop();
        mStartInputData = true;
        mIsCanceled = true;
        SilentLivenessApi.start();
        mCameraPreviewView.setVisibility(View.VISIBLE);
        mOverlayView.setVisibility(View.VISIBLE);
        mTipsView.setVisibility(View.VISIBLE);
        mTipsView.setText(null);
        Toast.makeText(this, "检测失败,重新检测", Toast.LENGTH_SHORT).show();
    }
}
