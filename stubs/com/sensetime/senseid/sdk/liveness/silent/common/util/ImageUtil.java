// Stand-in for SenseTime SenseID silent liveness (com.sensetime.senseid.sdk.liveness.silent.common.util), which no registry serves: saves a bitmap as a JPEG file.
package com.sensetime.senseid.sdk.liveness.silent.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    /** Writes the bitmap as JPEG (quality 90) to the path, creating folders; false for a null bitmap or a failed write. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
