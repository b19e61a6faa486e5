/*
 * Holds one static callback that crash forwards exceptions to; with none set, exceptions are
 * dropped, and setting a new one replaces the old.
 */
package com.valnedor.liblibrary.crash;

public class LibCrashHelper {

    private static LibCrashCallback crashCallback;

    public static void setCrashCallback(LibCrashCallback crashCallback) {
        LibCrashHelper.crashCallback = crashCallback;
    }

    public static void crash(Exception e) {
        if (crashCallback != null) {
            crashCallback.crash(e);
        }
    }
}
