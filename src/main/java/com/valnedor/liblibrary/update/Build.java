/*
 * Fluent holder of download settings: each setter returns this, and start passes the finished
 * object to the UpdateManager singleton, which stores it and either starts or feeds UpdateService.
 * Its fields are package-private and are read directly by UpdateTask, UpdateService and
 * UpdateManager while the download runs.
 */
package com.valnedor.liblibrary.update;

import android.content.Context;

public class Build {
    String downloadUrl;
    int notifiIcon;
    /**
     * Number of parallel ranges UpdateTask splits the file into. A value of 0 makes its block size
     * divide by zero, which ends in a load error.
     */
    int threadNum = 5;
    String filePath;
    boolean neadSpeed;
    UpdateProcessListener processListener;
    Update8NoPermission update8NoPermission;

    public Build setUpdate8NoPermission(Update8NoPermission update8NoPermission) {
        this.update8NoPermission = update8NoPermission;
        return this;
    }

    public Build setProcessListener(UpdateProcessListener processListener) {
        this.processListener = processListener;
        return this;
    }

    public Build setNotifiIcon(int notifiIcon) {
        this.notifiIcon = notifiIcon;
        return this;
    }

    public Build setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public Build setThreadNum(int threadNum) {
        this.threadNum = threadNum;
        return this;
    }

    public Build setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public Build setNeadSpeed(boolean neadSpeed) {
        this.neadSpeed = neadSpeed;
        return this;
    }

    public void start(Context context) {
        UpdateManager.get().startUpdate(this, context);
    }
}
