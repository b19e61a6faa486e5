/*
 * Receives exceptions that LibCrashHelper forwards from caught click-listener failures.
 */
package com.valnedor.liblibrary.crash;

/**
 * 捕获了crash异常
 */
public interface LibCrashCallback {
    void crash(Exception e);
}
