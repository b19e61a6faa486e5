// Stand-in for the Aliyun Queen beauty menu (com.aliyunsdk.queen.menu.download), which no registry serves: "prepares" beauty materials by creating their folder under the app's files dir.
package com.aliyunsdk.queen.menu.download;

import android.content.Context;

import java.io.File;

public class BeautyMenuMaterial {
    private static final BeautyMenuMaterial INSTANCE = new BeautyMenuMaterial();
    private File materialDir = null;

    public static BeautyMenuMaterial getInstance() {
        return INSTANCE;
    }

    /** Creates "queen_material" under the files dir once; later calls keep the first folder. */
    public synchronized void prepare(Context context) {
        if (materialDir != null || context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "queen_material");
        if (dir.isDirectory() || dir.mkdirs()) {
            materialDir = dir;
        }
    }
}
