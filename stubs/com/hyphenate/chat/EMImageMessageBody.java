// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): image message body holding a local file/uri, remote and thumbnail urls and the pixel size.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private String localUrl;
    private Uri localUri;
    private String remoteUrl;
    private String thumbnailUrl;
    private String thumbnailLocalPath;
    private String fileName;
    private int width;
    private int height;
    private boolean sendOriginalImage;

    public EMImageMessageBody(File imageFile) {
        if (imageFile != null) {
            localUrl = imageFile.getAbsolutePath();
            localUri = Uri.fromFile(imageFile);
            fileName = imageFile.getName();
            readSize(localUrl);
        }
    }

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

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
        this.thumbnailLocalPath = thumbnailLocalPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    @Override
    public String toString() {
        return "image:" + fileName + ",localurl:" + localUrl + ",remoteurl:" + remoteUrl;
    }
}
