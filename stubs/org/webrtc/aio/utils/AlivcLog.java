// Stand-in for the Alibaba RTC SDK's org.webrtc.aio.utils.AlivcLog, which no registry serves: level-filtered logging to logcat and, once a directory is set, to a log file there.
package org.webrtc.aio.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlivcLog {
    private static final String LOG_FILE_NAME = "alivc_rtc.log";
    private static String logDirPath = null;
    private static int logLevel = Log.DEBUG;
    private static boolean uploadEnabled = false;
    private static String uploadAppId = null;
    private static int pendingUploads = 0;

    public static synchronized void enableUpload(boolean enable) {
        uploadEnabled = enable;
    }

    public static synchronized void setUploadAppID(String appid) {
        uploadAppId = appid;
    }

    /** There is no log server here: an upload request is counted and noted in the log. */
    public static synchronized void uploadLog() {
        if (!uploadEnabled) {
            Log.i("AlivcLog", "uploadLog ignored: upload disabled");
            return;
        }
        pendingUploads++;
        write(Log.INFO, "AlivcLog", "upload requested for app " + uploadAppId + " (#" + pendingUploads + ")");
    }

    public static synchronized void uploadChannelLog() {
        uploadLog();
    }

    /** Returns 0 when the directory exists or could be created, -1 otherwise. */
    public static synchronized int setLogDirPath(String path) {
        if (path == null || path.isEmpty()) {
            return -1;
        }
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return -1;
        }
        logDirPath = path;
        return 0;
    }

    /** Messages below this android.util.Log priority are dropped. */
    public static synchronized void changeLogLevel(int level) {
        logLevel = level;
    }

    public static void v(String tag, String content) {
        write(Log.VERBOSE, tag, content);
    }

    public static void d(String tag, String content) {
        write(Log.DEBUG, tag, content);
    }

    public static void i(String tag, String content) {
        write(Log.INFO, tag, content);
    }

    public static void w(String tag, String content) {
        write(Log.WARN, tag, content);
    }

    public static void e(String tag, String content) {
        write(Log.ERROR, tag, content);
    }

    /** Stops writing to the file and resets the settings. */
    public static synchronized void destroy() {
        logDirPath = null;
        uploadEnabled = false;
        uploadAppId = null;
        pendingUploads = 0;
    }

    private static synchronized void write(int priority, String tag, String content) {
        if (priority < logLevel) {
            return;
        }
        String text = content == null ? "null" : content;
        Log.println(priority, tag == null ? "AlivcLog" : tag, text);
        if (logDirPath == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter out = new FileWriter(new File(logDirPath, LOG_FILE_NAME), true)) {
            out.write(time + " " + tag + ": " + text + "\n");
        } catch (IOException ignored) {
            // the log file is best effort
        }
    }
}
