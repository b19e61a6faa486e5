package com.valnedor.liblibrary.photoPick.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.valnedor.liblibrary.photoPick.PhotoCallback;
import com.valnedor.liblibrary.photoPick.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理请求码 9080 的选图结果（PhotoManager 转交过来）
 */
public class MaPhotoManager {

    /**
     * Reads the picked images from data (its data URI and clip items), then sends them to the
     * callback as files first and URIs second. Results that are not RESULT_OK, or carry no image,
     * reach no callback.
     */
    public static void onActivityResult(Activity activity, PhotoCallback photoCallback, int requestCode,
                                        int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || photoCallback == null) {
            return;
        }
        List<Uri> uriList = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null && !uriList.contains(uri)) {
                    uriList.add(uri);
                }
            }
        }
        if (data.getData() != null && !uriList.contains(data.getData())) {
            uriList.add(data.getData());
        }
        if (uriList.isEmpty()) {
            return;
        }
        List<File> fileList = new ArrayList<>();
        for (Uri uri : uriList) {
            fileList.add(new File(PhotoUtils.getPath(uri, activity)));
        }
        photoCallback.callBackFiles(fileList);
        photoCallback.callBackUris(uriList);
    }
}
