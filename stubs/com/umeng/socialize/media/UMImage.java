// Stand-in for UMeng Share's UMImage (com.umeng.socialize.media), which no registry serves: an image to share, given as a url, a file, a resource id, a bitmap or bytes; it only keeps its source.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {

    private final Object source;

    public UMImage(Context context, String url) {
        super(url);
        this.source = url;
    }

    public UMImage(Context context, File file) {
        super(null);
        this.source = file;
    }

    public UMImage(Context context, int resId) {
        super(null);
        this.source = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        this.source = bitmap;
    }

    public UMImage(Context context, byte[] bytes) {
        super(null);
        this.source = bytes;
    }

    /**
     * The url, File, Integer resource id, Bitmap or byte[] the image was made from.
     */
    public Object getSource() {
        return source;
    }
}
