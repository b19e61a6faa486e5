/*
 * Receives the saved path on success, or a FileCode on failure.
 */
package com.valnedor.liblibrary.utils.file;

public interface FileSaveCallback {
    void saveSuccess(String path);

    void saveErre(FileCode code);
}
