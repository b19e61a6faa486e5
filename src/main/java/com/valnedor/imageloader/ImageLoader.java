/*
 * Serves as the static entry point. with creates an ImageConfig for a view, and that config's into
 * calls back into display, which routes the source by its runtime type to one shared backend. The
 * backend is created lazily on first use as an ImageLoadByGlide and kept in a static field. Pause,
 * resume and clear pass straight through to it.
 */
package com.valnedor.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * @Description 用来显示图片的外部调用方法和设置配置的链
 */
public class ImageLoader {

    /**
     * Assigned only by chactNull; each static entry point calls chactNull first, so the field is
     * non-null before use.
     */
    private static ImageLoadInterface imageLoader;

    public static ImageConfig with(ImageView imageView) {

        chactNull();
        return new ImageConfig(imageView);
    }


    /**
     * Tests each type with independent checks, and any one source matches at most one of them. A
     * null source or any other type, such as a Long, does nothing. An Integer, such as a drawable
     * id, is unboxed to reach the int overload.
     */
    static void display(Object url, ImageConfig config) {
        chactNull();
        if (url instanceof String) {
            imageLoader.display((String) url, config);
        }
        if (url instanceof Integer) {
            imageLoader.display((int) url, config);
        }
        if (url instanceof File) {
            imageLoader.display((File) url, config);
        }
        if (url instanceof Bitmap) {
            imageLoader.display((Bitmap) url, config);
        }
        if (url instanceof Uri) {
            imageLoader.display((Uri) url, config);
        }
    }

    public static void resumeLoad(Context context, String url) {
        chactNull();
        imageLoader.resumeLoad(context, url);
    }

    public static void pauseLoad(Context context, String url) {
        chactNull();
        imageLoader.pauseLoad(context, url);
    }


    public static void clearImageView(Context context, ImageView imageView, String url) {
        chactNull();
        imageLoader.clearImageView(context, imageView, url);
    }

    /**
     * Double-checked creation: the first test skips the lock once the backend is set, and the
     * second test inside the lock stops two threads from both creating one.
     */
    private static void chactNull() {
        if (imageLoader == null) {
            synchronized (ImageLoader.class) {

                if (imageLoader == null) {
                    imageLoader = new ImageLoadByGlide();
                }
            }

        }
    }


}
