/*
 * Static logging facade whose every method checks AlivcDynamicSoLoad.isDuplicateLoadLibrary. While
 * the flag is false, messages go to android.util.Log and are also appended to logString, and
 * configuration and upload calls only log a waiting notice. Once the flag is true, every call is
 * forwarded to AlivcLog. All methods are synchronized on the class, so appends and forwarding from
 * different threads are serialized.
 */
package com.alivc.rtc.sys;

import android.util.Log;

import com.alivc.rtc.dynamicload.AlivcDynamicSoLoad;

import org.webrtc.aio.utils.AlivcLog;

public class AliRtcLog {
    /**
     * Written by setLogDirPath only while the flag is false.
     */
    public static String logDirPath = "";
    public static int logLevel = 3;
    private static final String TAG = "AlivcLog";
    /**
     * Collects every d, v, i, w and e message logged while the flag is false, each followed by a
     * newline. This class never clears it.
     */
    public static StringBuffer logString = new StringBuffer();

    /**
     * Before the flag is set, the setting is neither stored nor applied later. The same holds for
     * setUploadAppID, changeLogLevel and the upload calls.
     */
    public static synchronized void enableUpload(boolean enable) {
        if (!AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            Log.i(TAG, "uploadLog,waiting LoadLibrary");
        }
        else {
            AlivcLog.enableUpload(enable);
        }
    }

    public static synchronized void setUploadAppID(String appid) {
        if (!AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            Log.i(TAG, "setUploadAppID,waiting LoadLibrary");
        }
        else {
            AlivcLog.setUploadAppID(appid);
        }
    }

    public static synchronized void uploadLog(){
        if (!AlivcDynamicSoLoad.isDuplicateLoadLibrary){
            Log.i(TAG, "uploadLog,waiting LoadLibrary");
        }else {
            AlivcLog.uploadLog();
        }
    }

    /**
     * While the flag is false, it records the path in logDirPath and returns 0. Afterwards it
     * returns AlivcLog's result.
     */
    public static synchronized int setLogDirPath(String path) {
        if (!AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            AliRtcLog.logDirPath = path;
            Log.i(TAG, "setLogDirPath,waiting LoadLibrary");
            return 0;
        } else {
            return AlivcLog.setLogDirPath(path);
        }
    }

    public static synchronized void changeLogLevel(int logLevel) {
        if (!AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            Log.i(TAG, "changeLogLevel,waiting LoadLibrary");
        } else {
            AlivcLog.changeLogLevel(logLevel);
        }
    }


    /**
     * 上传流和内容以及频道日志
     */
    public static synchronized void uploadChannelLog() {
        if (!AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            Log.i(TAG, "uploadChannelLog,waiting LoadLibrary");
        } else {
            AlivcLog.uploadChannelLog();
        }
    }

    /**
     * Uses the same fallback as v, i, w and e: logcat plus the in-memory buffer, until the flag
     * switches calls to AlivcLog.
     */
    public static synchronized void d(String tag, String content) {
        if (!AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            Log.d(tag, content);
            logString.append(content);
            logString.append("\n");
        } else {
            AlivcLog.d(tag, content);
        }
    }

    public static synchronized void v(String tag, String content) {
        if (!AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            Log.v(tag, content);
            logString.append(content);
            logString.append("\n");
        } else {
            AlivcLog.v(tag, content);
        }
    }

    public static synchronized void i(String tag, String content) {
        if (!AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            Log.i(tag, content);
            logString.append(content);
            logString.append("\n");
        } else {
            AlivcLog.i(tag, content);
        }
    }

    public static synchronized void w(String tag, String content) {
        if (!AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            Log.w(tag, content);
            logString.append(content);
            logString.append("\n");
        } else {
            AlivcLog.w(tag, content);
        }
    }

    public static synchronized void e(String tag, String content) {
        if (!AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            Log.e(tag, content);
            logString.append(content);
            logString.append("\n");
        } else {
            AlivcLog.e(tag, content);
        }
    }

    public static synchronized void destroy() {
        // Before the flag is set, only a notice is logged, and logString is left as it is.
        if (!AlivcDynamicSoLoad.isDuplicateLoadLibrary) {
            Log.i(TAG, "destroy,waiting LoadLibrary");
        } else {
            AlivcLog.destroy();
        }
    }
}
