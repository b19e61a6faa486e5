/*
 * Builds file paths under a "meruser" folder in the root of external storage.
 */
package com.valnedor.customer.utils;

import android.os.Environment;

/**
 *     desc  : 路径
 */
public class FilePathUtils {

    private static final String FILE_PARENT = Environment.getExternalStorageDirectory().getPath() + "/meruser";

    public static String getAttesPath(String name) {
        return FILE_PARENT + "/" + name;
    }

}
