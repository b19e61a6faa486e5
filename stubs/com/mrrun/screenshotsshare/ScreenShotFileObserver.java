// Stand-in for screenshotsshare (com.mrrun.screenshotsshare), which no registry serves: a FileObserver on one screenshots folder that reports new screenshot files.
package com.mrrun.screenshotsshare;

import android.os.FileObserver;

import java.io.File;

public class ScreenShotFileObserver extends FileObserver {

    /** Told when a screenshot file appears and when it has been fully written. */
    public interface ScreenShotLister {
        void finshScreenShot(String storagePath);

        void beganScreenShot(String storagePath);
    }

    private final File directory;
    private final ScreenShotLister lister;

    public ScreenShotFileObserver(File directory, ScreenShotLister lister) {
        super(directory, FileObserver.CREATE | FileObserver.CLOSE_WRITE);
        this.directory = directory;
        this.lister = lister;
    }

    @Override
    public void onEvent(int event, String path) {
        if (path == null || lister == null) {
            return;
        }
        String fullPath = new File(directory, path).getAbsolutePath();
        switch (event & FileObserver.ALL_EVENTS) {
            case FileObserver.CREATE:
                lister.beganScreenShot(fullPath);
                break;
            case FileObserver.CLOSE_WRITE:
                lister.finshScreenShot(fullPath);
                break;
            default:
                break;
        }
    }
}
