// Stand-in for screenshotsshare (com.mrrun.screenshotsshare), which no registry serves: starts FileObservers on the usual screenshots folders for a listener.
package com.mrrun.screenshotsshare;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public enum ScreenShotFileObserverManager {
    INSTANCE;

    private final List<ScreenShotFileObserver> observers = new ArrayList<>();

    /**
     * Watches Pictures/Screenshots and DCIM/Screenshots on external storage. A new registration
     * replaces the previous one.
     */
    public synchronized void registerScreenShotFileObserver(ScreenShotFileObserver.ScreenShotLister lister) {
        for (ScreenShotFileObserver observer : observers) {
            observer.stopWatching();
        }
        observers.clear();
        File root = Environment.getExternalStorageDirectory();
        File[] dirs = {
                new File(root, Environment.DIRECTORY_PICTURES + File.separator + "Screenshots"),
                new File(root, Environment.DIRECTORY_DCIM + File.separator + "Screenshots"),
        };
        for (File dir : dirs) {
            // Watching needs the folder (the host's file watching fails on a missing one).
            dir.mkdirs();
            ScreenShotFileObserver observer = new ScreenShotFileObserver(dir, lister);
            observer.startWatching();
            observers.add(observer);
        }
    }
}
