/*
 * Callback notified with the File once a delete reports success.
 */
package com.valnedor.liblibrary.utils.file;

import java.io.File;

public interface FileDeleteCallback {
    void deleteSuccess(File file);
}
