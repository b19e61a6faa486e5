/*
 * Declares what a loader backend must offer: five display overloads, one per source type, each
 * reading its options from an ImageConfig, plus pause, resume and clear. ImageLoader calls it
 * through one shared instance.
 */
package com.valnedor.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * @Description 图片加载框架抽象方法，可以根据不同实现类，替换不同框架实现
 */
public interface ImageLoadInterface {

    public void display(String url, ImageConfig config);

    public void display(int url, ImageConfig config);

    public void display(File url, ImageConfig config);

    public void display(Bitmap url, ImageConfig config);

    public void display(Uri uri, ImageConfig config);

    public void resumeLoad(Context context, String url);

    public void pauseLoad(Context context, String url);

    public void clearImageView(Context context, ImageView imageView, String url);
}
