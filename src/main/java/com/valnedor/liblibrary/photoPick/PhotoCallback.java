/*
 * Declares the receiver that gets picked or cropped images as Uris and as Files.
 */
package com.valnedor.liblibrary.photoPick;

import android.net.Uri;

import java.io.File;
import java.util.List;

public interface PhotoCallback {
    public void callBackUris(List<Uri> list);
    public void callBackFiles(List<File> list);
}
