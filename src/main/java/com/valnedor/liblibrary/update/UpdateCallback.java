package com.valnedor.liblibrary.update;

/**
 * Lets UpdateManager hand a Build to the running UpdateService.
 */
interface UpdateCallback {
    void startUpdate(Build build);
}
