/*
 * Writes messages to logcat when console logging is enabled in LibUtils. When file logging is
 * enabled and file permission is granted, it also appends time-stamped lines to log.txt on
 * external storage. File writes run on a single background thread, so they happen one at a time in
 * submission order and do not block the caller.
 */
package com.valnedor.liblibrary.utils;

import android.os.Environment;
import android.util.Log;

import com.valnedor.liblibrary.ui.permission.PermissionUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LogUtils {
    private static final String TAG = "LIB_LOG";

    /**
     * One thread, so appends to the shared file never overlap.
     */
    private static ExecutorService execu = Executors.newFixedThreadPool(1);
    private static String logDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/ClipMedia/SLog";

    public static void e(String msg) {
        boolean isDebug = LibUtils.isNeadLog();
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void d(String msg) {
        boolean isDebug = LibUtils.isNeadLog();
        if (isDebug) {
            // The two-argument overload checks the flag again; with isShowTip false it only logs.
            d(msg, false);
        }
    }

    public static void d(String msg, boolean isShowTip) {
        boolean isDebug = LibUtils.isNeadLog();
        if (isDebug) {
            Log.d(TAG, msg);
        }

        // Runs even when logging is off: throwing and catching an exception here prints the
        // message together with the caller's stack trace.
        if (isShowTip) {
            try {
                throw new NullPointerException(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void fd(String msg) {
        boolean isDebug = LibUtils.isNeadFileLog();
        if (isDebug) {
            saveToSd("fd", msg);
        }
    }

    private static void saveToSd(final String level, final String msg) {
        // Without file permission the message is dropped silently.
        if (!PermissionUtils.hasFilePermission()) {
            return;
        }
        execu.submit(new Runnable() {
            @Override
            public void run() {
                File file = new File(logDir);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File fd = new File(logDir + File.separator + "log.txt");
                if (!fd.exists()) {
                    try {
                        fd.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    long lastTime = fd.lastModified();
                    long curTime = System.currentTimeMillis();
                    // Three days is 259,200,000 ms. A file not written to for longer than that is
                    // replaced with an empty one; a file written more often keeps growing, since
                    // each write updates its modification time.
                    if ((curTime - lastTime) > 3 * 24 * 60 * 60 * 1000) {
                        fd.delete();
                        try {
                            fd.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                FileWriter fw = null;
                try {
                    // Opened in append mode and closed in finally, so each message adds one line
                    // made of the time, level/tag and message.
                    fw = new FileWriter(fd, true);
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    String time = formatter.format(now);
                    fw.write(time + " " + level + "/" + TAG + "：" + msg + "\n");
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    if (fw != null) {
                        try {
                            fw.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        });
    }

}
