// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: the one-time "native library load" step; there are no native libraries, so it only marks them loaded.
package com.alivc.live.pusher;

import android.util.Log;

import com.alivc.rtc.dynamicload.AlivcDynamicSoLoad;

public class AlivcLivePushInstance {
    private static boolean loaded = false;

    /** Marks the push libraries loaded; later calls do nothing. After this, RTC logging goes through AlivcLog. */
    public static synchronized void loadLibrariesOnce() {
        if (loaded) {
            return;
        }
        loaded = true;
        AlivcDynamicSoLoad.isDuplicateLoadLibrary = true;
        Log.i("AlivcLivePushInstance", "push libraries marked loaded");
    }
}
