/*
 * Base screen for silent face-liveness capture, with concrete subclasses supplying the
 * preview-frame handling and reBegin. onCreate makes the window draw under the status bar and
 * checks camera and storage permissions. It then inflates the layout, builds a front camera
 * requesting 640x480 preview, deletes the previous result and image files, and copies the license
 * and four model files from assets into a "silent" folder under the app's external files
 * directory. onResume starts the preview and registers this activity for camera frames. onPause
 * clears mStartInputData, releases the SDK and the camera, and finishes the activity, so each
 * launch serves one capture. Failures and cancels are reported to the caller through result codes,
 * and getErrorNotice turns SDK ResultCode values into user messages.
 */
package com.valnedor.card.jmface;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valnedor.card.R;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.util.FileUtil;

import java.io.File;

abstract class AbstractSilentLivenessActivity extends AppCompatActivity implements Camera.PreviewCallback, SenseCameraPreview.StartListener {
    /**
     * Model file names, each copied from assets into the "silent" folder on every onCreate.
     */
    protected static final String DETECTION_MODEL_FILE_NAME = "M_Detect_Hunter_SmallFace.model";
    protected static final String ALIGNMENT_MODEL_FILE_NAME = "M_Align_occlusion.model";
    protected static final String ANTI_SPOOFING_MODEL_FILE_NAME = "M_Liveness_Antispoofing.model";
    protected static final String FRAME_SELECTOR_MODEL_FILE_NAME = "M_Liveness_Cnn_half.model";
    public static final String LICENSE_FILE_NAME = "SenseID_Liveness_Silent.lic";

    /**
     * Result code set in onPause while mIsCanceled is still true.
     */
    public static final int CANCEL_INITIATIVE = 257;

    public static final String RESULT_FACE_RECT = "result_face_rect";
    public static final String RESULT_INFO = "result_info";
    public static final String RESULT_DEAL_ERROR_INNER = "result_deal_error_inner";

    /**
     * onCreate sets this to the app's external files directory plus a slash and rebuilds the two
     * paths below from it.
     */
    public String FILES_PATH = "";

    public String FILE_IMAGE = FILES_PATH + "silent_liveness/silent_liveness_image.jpg";
    protected String FILE_POTOBUF_RESULT = FILES_PATH + "silent_liveness/silentLivenessResult";

    protected TextView mTipsView = null;
    protected AbstractOverlayView mOverlayView = null;
    protected SenseCameraPreview mCameraPreviewView = null;
    protected SenseCamera mSenseCamera;
    /**
     * Cleared in onPause before the SDK is released.
     */
    protected boolean   mStartInputData = false;

    /**
     * Starts true. onPause sets CANCEL_INITIATIVE only while it is true and then clears it, so
     * setting it false before the pause leaves the earlier result in place.
     */
    protected boolean mIsCanceled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The output paths are rebuilt here from the external files directory before any file is
        // deleted or written.
        FILES_PATH = this.getExternalFilesDir(null).getPath() + "/";
        FILE_IMAGE = FILES_PATH + "silent_liveness/silent_liveness_image.jpg";
        FILE_POTOBUF_RESULT = FILES_PATH + "silent_liveness/silentLivenessResult";
        super.onCreate(savedInstanceState);

        // 透明状态栏，内容延伸到状态栏下方
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar while
        // keeping stable insets.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Cover the whole screen
            final Window window = getWindow();
            // From API 23, translucent navigation is also cleared, together with the status-bar
            // settings.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // On a missing permission, the activity returns result 2 with the inner-error flag and
        // shows a toast. Finishing inside onCreate skips onResume and onPause, so the null view
        // fields below are never used.
        if (!checkPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 无相机或者其他权限，返回错误码2
            Intent intent = new Intent();
            intent.putExtra(RESULT_DEAL_ERROR_INNER, true);
            showError(getString(R.string.common_silent_no_permissions));
            setResult(2, intent); // 设置失败
            finish();
            return;
        }

        setContentView(R.layout.common_activity_liveness_silent);

        findViewById(R.id.batch_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                setResult(0); // RESULT_CANCELED
                finish();
            }
        });

        mTipsView = findViewById(R.id.tips);
        mTipsView.setText(R.string.common_tracking_missed);
        mTipsView.setText(R.string.common_tracking_missed);

        mOverlayView = findViewById(R.id.overlay_silent);

        mCameraPreviewView = findViewById(R.id.camera_preview);
        mCameraPreviewView.setStartListener(this);

        // Front camera with a requested 640x480 preview; the preview view starts it in onResume.
        mSenseCamera = new SenseCamera.Builder(this)
                .setFacing(1) // 前置摄像头
                .setRequestedPreviewSize(640,480)
                .build();

        // license和model均放在外部存储/silent路径下
        String jsonFolderPath = this.getExternalFilesDir(null).getPath() + "/silent";
        File jsonFolder = new File(jsonFolderPath);
        if (!jsonFolder.exists()) {
            jsonFolder.mkdirs();
        }

        // Old result and image files are deleted so any file found at these paths later comes from
        // this session.
        File fileSaveDir = new File(FILE_POTOBUF_RESULT);
        if (fileSaveDir.exists()) {
            fileSaveDir.delete();
        }
        File imageFile = new File(FILE_IMAGE);
        if(imageFile.exists()) {
            imageFile.delete();
        }

        // Each asset is copied to the same name inside the "silent" folder.
        FileUtil.copyAssetsToFile(this, LICENSE_FILE_NAME, new File(jsonFolderPath, LICENSE_FILE_NAME).getAbsolutePath());
        FileUtil.copyAssetsToFile(this, DETECTION_MODEL_FILE_NAME, new File(jsonFolderPath, DETECTION_MODEL_FILE_NAME).getAbsolutePath());
        FileUtil.copyAssetsToFile(this, ALIGNMENT_MODEL_FILE_NAME, new File(jsonFolderPath, ALIGNMENT_MODEL_FILE_NAME).getAbsolutePath());
        FileUtil.copyAssetsToFile(this, FRAME_SELECTOR_MODEL_FILE_NAME, new File(jsonFolderPath, FRAME_SELECTOR_MODEL_FILE_NAME).getAbsolutePath());
        FileUtil.copyAssetsToFile(this, ANTI_SPOOFING_MODEL_FILE_NAME, new File(jsonFolderPath, ANTI_SPOOFING_MODEL_FILE_NAME).getAbsolutePath());
    }

    @Override
    protected void onResume() {
        super.onResume();

        try
        {
            // The preview is started first and this activity is then registered for frames. Any
            // exception from either step returns result 3 and finishes.
            mCameraPreviewView.start(mSenseCamera);
            mSenseCamera.setOnPreviewFrameCallback(this);
        }
        catch (Exception e)
        {
            setResult(3); // 设置失败
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Frame input is stopped before the SDK is released.
        mStartInputData = false;

        SilentLivenessApi.release();

        // The preview is stopped and released on every pause, matching the start in onResume.
        mCameraPreviewView.stop();
        mCameraPreviewView.release();

        if (mIsCanceled) {
            mIsCanceled = false;
            setResult(CANCEL_INITIATIVE);
        }

        // A pause always ends the screen, so coming back needs a new launch, which repeats
        // onCreate's setup.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onFail() {
        Intent intent = new Intent();
        intent.putExtra(RESULT_DEAL_ERROR_INNER, true);
        setResult(3, intent); // 设置失败
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Hook receiving an SDK ResultCode, defined by each concrete subclass.
     */
    abstract void reBegin(ResultCode code);

    /**
     * Returns true for a null or empty list, and below API 23, where permissions are granted at
     * install. Otherwise it stops at the first ungranted one; for example, CAMERA granted and
     * WRITE_EXTERNAL_STORAGE denied gives false.
     */
    protected boolean checkPermission(String ... permissions) {
        if ((null == permissions) || (permissions.length < 1)) {
            return true;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    protected void showError(final String errorMessage) {
        // Posting to the UI thread lets callers on camera or SDK threads use it; a null or empty
        // message shows nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtil.show(AbstractSilentLivenessActivity.this, errorMessage);
                }
            }
        });
    }

    /**
     * Returns null for any code not listed, so callers must handle null.
     */
    protected String getErrorNotice(ResultCode code) {
        String result = null;
        switch (code) {
            case STID_E_CALL_API_IN_WRONG_STATE:
                result = getResources().getString(R.string.common_silent_error_wrong_state);
                break;
            case STID_E_CAPABILITY_NOT_SUPPORTED:
                result = getResources().getString(R.string.common_silent_error_capability_not_support);
                break;
            case STID_E_LICENSE_PLATFORM_NOT_SUPPORTED:
                result = getResources().getString(R.string.common_silent_error_platform_not_support);
                break;
            case STID_E_LICENSE_INVALID:
                result = getResources().getString(R.string.common_silent_error_check_license_fail);
                break;
            case STID_E_MODEL_INVALID:
                result = getResources().getString(R.string.common_silent_error_check_model_fail);
                break;
            case STID_E_MODEL_EXPIRE:
                result = getResources().getString(R.string.common_silent_error_model_expire);
                break;
            case STID_E_LICENSE_FILE_NOT_FOUND:
                result = getResources().getString(R.string.common_silent_error_license_file_not_found);
                break;
            case STID_E_LICENSE_BUNDLE_ID_INVALID:
                result = getResources().getString(R.string.common_silent_error_license_package_name_mismatch);
                break;
            case STID_E_LICENSE_EXPIRE:
                result = getResources().getString(R.string.common_silent_error_license_expire);
                break;
            case STID_E_MODEL_FILE_NOT_FOUND:
                result = getResources().getString(R.string.common_silent_error_model_file_not_found);
                break;
            case STID_E_API_KEY_INVALID:
                result = getResources().getString(R.string.common_silent_error_api_key_secret);
                break;
            case STID_E_TIMEOUT:
                result = getResources().getString(R.string.common_silent_error_error_time_out);
                break;
            case STID_E_SERVER_ACCESS:
                result = getResources().getString(R.string.common_silent_error_error_server);
                break;
            case STID_E_CHECK_CONFIG_FAIL:
                result = getResources().getString(R.string.common_silent_error_check_config_fail);
                break;
            case STID_E_NOFACE_DETECTED:
                result = getResources().getString(R.string.common_silent_error_action_over);
                break;
            // A failed detection and STID_E_HACK share one message.
            case STID_E_DETECT_FAIL:
            case STID_E_HACK:
                result = getResources().getString(R.string.common_silent_error_interactive_detection_fail);
                break;
            case STID_E_SERVER_TIMEOUT:
                result = getResources().getString(R.string.common_silent_error_server_timeout);
                break;
            case STID_E_FACE_COVERED:
                result = getResources().getString(R.string.common_silent_error_face_covered);
                break;
            case STID_E_INVALID_ARGUMENTS:
                result = getResources().getString(R.string.common_silent_error_invalid_arguments);
                break;
            case STID_E_DETECTION_MODEL_FILE_NOT_FOUND:
                result = getResources().getString(R.string.common_silent_error_detection_model_not_found);
                break;
            case STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND:
                result = getResources().getString(R.string.common_silent_error_alignment_model_not_found);
                break;
            case STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND:
                result = getResources().getString(R.string.common_silent_error_frame_select_model_not_found);
                break;
            case STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND:
                result = getResources().getString(R.string.common_silent_error_anti_spoofing_model_not_found);
                break;
            default:
                break;
        }
        return result;
    }
}
