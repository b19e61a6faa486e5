/*
 * Receives the finished File and progress as current and total lengths.
 */
package com.valnedor.liblibrary.utils.file;

import java.io.File;

public interface FileStreamCallback {
    void success(File file);

    void currentLenth(long currentlenth, long contentLength);
}
