package com.valnedor.card.jmface;

import android.app.Activity;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

/**
 * Activity 结果码相关
 */
public class ActivityUtils {

    /**
     * Maps an SDK failure to the result code handed back through setResult. Each failure gets its
     * own code from 4 up, skipping 22, which the activity uses for a missing network. 0, 2 and 3
     * stay free for cancel, missing permission and camera failure. Codes not listed here give
     * Activity.RESULT_FIRST_USER (1).
     */
    public static int convertResultCode(ResultCode resultCode) {
        switch (resultCode) {
            case STID_E_CALL_API_IN_WRONG_STATE:
                return 4;
            case STID_E_CAPABILITY_NOT_SUPPORTED:
                return 5;
            case STID_E_LICENSE_PLATFORM_NOT_SUPPORTED:
                return 6;
            case STID_E_LICENSE_INVALID:
                return 7;
            case STID_E_MODEL_INVALID:
                return 8;
            case STID_E_MODEL_EXPIRE:
                return 9;
            case STID_E_LICENSE_FILE_NOT_FOUND:
                return 10;
            case STID_E_LICENSE_BUNDLE_ID_INVALID:
                return 11;
            case STID_E_LICENSE_EXPIRE:
                return 12;
            case STID_E_MODEL_FILE_NOT_FOUND:
                return 13;
            case STID_E_API_KEY_INVALID:
                return 14;
            case STID_E_TIMEOUT:
                return 15;
            case STID_E_SERVER_ACCESS:
                return 16;
            case STID_E_CHECK_CONFIG_FAIL:
                return 17;
            case STID_E_NOFACE_DETECTED:
                return 18;
            case STID_E_DETECT_FAIL:
                return 19;
            case STID_E_HACK:
                return 20;
            case STID_E_SERVER_TIMEOUT:
                return 21;
            case STID_E_FACE_COVERED:
                return 23;
            case STID_E_INVALID_ARGUMENTS:
                return 24;
            case STID_E_DETECTION_MODEL_FILE_NOT_FOUND:
                return 25;
            case STID_E_ALIGNMENT_MODEL_FILE_NOT_FOUND:
                return 26;
            case STID_E_FRAME_SELECTOR_MODEL_FILE_NOT_FOUND:
                return 27;
            case STID_E_ANTI_SPOOFING_MODEL_FILE_NOT_FOUND:
                return 28;
            default:
                return Activity.RESULT_FIRST_USER;
        }
    }
}
