// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher), which no registry serves: receives the preview snapshot (null when no preview is showing).
package com.alivc.live.pusher;

import android.graphics.Bitmap;

public interface AlivcSnapshotListener {
    void onSnapshot(Bitmap bitmap);
}
