// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): image message body for a local uri and its pixel size; nothing is uploaded, so there is no remote url and the thumbnail url stays unset.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private String localUrl;
    private Uri localUri;
    private String thumbnailUrl;
    private String fileName;
    private int width;
    private int height;

    public EMImageMessageBody(Uri imageUri) {
        localUri = imageUri;
        if (imageUri != null) {
            fileName = imageUri.getLastPathSegment();
            if ("file".equals(imageUri.getScheme()) || imageUri.getScheme() == null) {
                localUrl = imageUri.getPath();
                readSize(localUrl);
            } else {
                localUrl = imageUri.toString();
            }
        }
    }

    private void readSize(String path) {
        if (path == null || !new File(path).exists()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Nothing is uploaded, so there is never a remote url.
        return "image:" + fileName + ",localurl:" + localUrl + ",remoteurl:null";
    }
}
