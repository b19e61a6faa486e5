/*
 * Collects display options for one ImageView through chained setters, then hands itself to
 * ImageLoader when an into overload is called. Each setter stores one value and returns the same
 * object, so the setters can be chained in any order before into. The fields are package-private
 * and read directly by the loader. Width, height and startPosition start at -1, which the loader
 * reads as not set. The view is held through a weak reference, so a configuration waiting on a
 * load does not keep the view alive.
 */
package com.valnedor.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageConfig {

    //显示的ImageView控件
    WeakReference<ImageView> imageViewWeak;
    //图片加载结果的接口
    ImageLoadProcessInterface imageLoadProcessInterface;
    // 是否是使用旧接口 true -使用 setBitmap 显示图片， false -使用Glide自己的显示方法
    boolean isOldInterface;
    //是否显示gif图,默认false,不作为gif处理
    boolean isGif;
    //是否显示圆形图片
    boolean isCircle;
    //默认显示图片
    int defaultRes;
    //加载失败显示图片
    int failRes;
    //圆角图片
    int radius;
    //设置图片缩放方式
    ImageView.ScaleType scaleType;
    //设置图片的宽度
    int width = -1;
    //设置图片的高度
    int height = -1;
    //设置要显示的视频帧的时间位置
    long startPosition = -1;

    /**
     * Package-private, so instances come from ImageLoader.with, which first makes sure a loader
     * exists. A later get on the weak reference can return null once the view has been collected.
     */
    ImageConfig(ImageView imageView) {
        imageViewWeak = new WeakReference<>(imageView);
    }

    public ImageConfig setImageLoadProcessInterface(ImageLoadProcessInterface imageLoadProcessInterface) {
        this.imageLoadProcessInterface = imageLoadProcessInterface;
        return this;
    }

    public ImageConfig setOldInterface(boolean oldInterface) {
        isOldInterface = oldInterface;
        return this;
    }

    public ImageConfig setGif(boolean gif) {
        isGif = gif;
        return this;
    }

    public ImageConfig setCircle(boolean circle) {
        isCircle = circle;
        return this;
    }

    public ImageConfig setDefaultRes(int defaultRes) {
        this.defaultRes = defaultRes;
        return this;
    }

    public ImageConfig setFailRes(int failRes) {
        this.failRes = failRes;
        return this;
    }

    public ImageConfig setRadius(int radius) {
        this.radius = radius;
        return this;
    }


    public ImageConfig setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * The Glide loader applies this only through its custom target, and only when height is also 0
     * or more; a -1 in either value leaves sizing to the view.
     */
    public ImageConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageConfig setHeight(int height) {
        this.height = height;
        return this;
    }


    /**
     * Any value of 0 or more makes the Glide loader request the video frame at this time. For a
     * String source that does not start with http, it also makes the loader treat the string as a
     * file path.
     */
    public ImageConfig setStartPosition(long startPosition) {
        this.startPosition = startPosition;
        return this;
    }


    /**
     * Each into overload passes its source to ImageLoader.display, which picks the matching loader
     * overload by the source's runtime type.
     */
    public void into(String url) {
        ImageLoader.display(url, this);
    }

    public void into(int url) {
        ImageLoader.display(url, this);
    }

    public void into(File url) {
        ImageLoader.display(url, this);
    }

    public void into(Uri url) {
        ImageLoader.display(url, this);
    }

    public void into(Bitmap url) {
        ImageLoader.display(url, this);
    }
}
