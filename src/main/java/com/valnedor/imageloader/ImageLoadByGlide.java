/*
 * Loads images into an ImageView with Glide. Each display overload reads the view from the
 * config's weak reference, stops early through checkCanLoad when the view is no longer usable, and
 * builds a request whose options come from initOptions. GIF requests go straight into the view.
 * Bitmap requests mostly go into the target from initTarget, which forwards Glide's lifecycle
 * events to the config's listener and can force a fixed size. Only the String overload also
 * handles empty URLs, local video frames and the older SimpleTarget callback. Every display
 * overload catches and prints exceptions, while pause, resume and clear delegate to Glide's
 * request manager for the given context.
 */
package com.valnedor.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * @Description 使用框架Glide 具体实现方法
 */
public class ImageLoadByGlide implements ImageLoadInterface {

    /**
     * Checks five paths in order: empty URL, local frame, GIF, bitmap with a listener, and plain
     * bitmap. The first path that matches returns.
     */
    @Override
    public void display(String url, ImageConfig config) {
        try {
            // This can be null when the view has already been collected; checkCanLoad then stops
            // the load.
            ImageView imageView = config.imageViewWeak.get();
            if (!checkCanLoad(imageView, config)) {
                return;
            }


            // A null or empty URL is not rejected early. It still goes to Glide with the same
            // options, and a bitmap request uses the callback target so that a listener hears the
            // outcome.
            if (TextUtils.isEmpty(url)) {
                if (config.isGif) {
                    Glide.with(imageView.getContext()).asGif().load(url).apply(initOptions(config)).into(imageView);
                } else {
                    Glide.with(imageView.getContext()).asBitmap().load(url).apply(initOptions(config)).into(initTarget(imageView, config));
                }
                return;
            }
            // With a frame time set, any URL that does not start with http is taken as a local
            // path and sent to the File overload. For example, startPosition 0 with a path under
            // /sdcard requests the frame at time 0 of that file. An https URL also starts with
            // http and stays on this path.
            if (config.startPosition >= 0 && !url.startsWith("http")) {
                display(new File(url), config);
                return;
            }

            // GIFs load straight into the view, so no listener callbacks fire and width and height
            // are not applied.
            if (config.isGif) {
                Glide.with(imageView.getContext())
                        .asGif()
                        .load(url)
                        .apply(initOptions(config))
                        .into(imageView);
            } else {
                //判断如果是设置回调的时候
                if (config.imageLoadProcessInterface != null) {
                    //使用旧的回调接口
                    if (config.isOldInterface) {
                        // Older callback style: the SimpleTarget sets the bitmap itself and
                        // reports only onResourceReady, never start, failure or clear.
                        Glide.with(imageView.getContext())
                                .asBitmap()
                                .load(url)
                                .apply(initOptions(config))
                                .into(simpleTarget(config));
                        return;
                    } else {
                        // Newer callback style: forwards the full load lifecycle and applies the
                        // optional fixed size.
                        Glide.with(imageView.getContext())
                                .asBitmap()
                                .load(url)
                                .apply(initOptions(config))
                                .into(initTarget(imageView, config));
                        return;
                    }
                }
                // With no listener, Glide's own view target is used, so width and height are
                // ignored here. The int, File, Bitmap and Uri overloads always use initTarget for
                // bitmaps.
                Glide.with(imageView.getContext())
                        .asBitmap()
                        .load(url)
                        .apply(initOptions(config))
                        .into(imageView);


            }

        } catch (Exception e) {
            // Any exception, such as one thrown by Glide.with, is only printed, and the caller
            // receives no signal.
            e.printStackTrace();
        }
    }

    /**
     * Loads a drawable resource id. It uses the same GIF or bitmap split as the other non-String
     * overloads, with no empty-value or frame routing.
     */
    @Override
    public void display(int url, ImageConfig config) {
        try {
            ImageView imageView = config.imageViewWeak.get();
            if (!checkCanLoad(imageView, config)) {
                return;
            }

            if (config.isGif) {
                Glide.with(imageView.getContext())
                        .asGif()
                        .load(url)
                        .apply(initOptions(config))
                        .into(imageView);
            } else {
                Glide.with(imageView.getContext())
                        .asBitmap()
                        .load(url)
                        .apply(initOptions(config))
                        .into(initTarget(imageView, config));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Also receives local paths passed on from the String overload for video frames; in that case
     * initOptions has already added frameOf.
     */
    @Override
    public void display(File url, ImageConfig config) {
        try {
            ImageView imageView = config.imageViewWeak.get();
            if (!checkCanLoad(imageView, config)) {
                return;
            }

            if (config.isGif) {
                Glide.with(imageView.getContext())
                        .asGif()
                        .load(url)
                        .apply(initOptions(config))
                        .into(imageView);
            } else {
                Glide.with(imageView.getContext())
                        .asBitmap()
                        .load(url)
                        .apply(initOptions(config))
                        .into(initTarget(imageView, config));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An in-memory Bitmap still passes through Glide, so the same transforms, placeholder and
     * callbacks apply to it.
     */
    @Override
    public void display(Bitmap url, ImageConfig config) {
        try {
            ImageView imageView = config.imageViewWeak.get();
            if (!checkCanLoad(imageView, config)) {
                return;
            }

            if (config.isGif) {
                Glide.with(imageView.getContext())
                        .asGif()
                        .load(url)
                        .apply(initOptions(config))
                        .into(imageView);
            } else {
                Glide.with(imageView.getContext())
                        .asBitmap()
                        .load(url)
                        .apply(initOptions(config))
                        .into(initTarget(imageView, config));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void display(Uri uri, ImageConfig config) {
        try {
            ImageView imageView = config.imageViewWeak.get();
            if (!checkCanLoad(imageView, config)) {
                return;
            }

            if (config.isGif) {
                Glide.with(imageView.getContext())
                        .asGif()
                        .load(uri)
                        .apply(initOptions(config))
                        .into(imageView);
            } else {
                Glide.with(imageView.getContext())
                        .asBitmap()
                        .load(uri)
                        .apply(initOptions(config))
                        .into(initTarget(imageView, config));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns false when the view is gone or its Activity is finishing, and the caller then drops
     * the load without any callback. A context that is not an Activity skips the finishing check.
     */
    private boolean checkCanLoad(ImageView imageView, ImageConfig config) {
        if (imageView == null) {
            return false;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        return config != null;

    }

    //获取方式一回调配置
    private SimpleTarget<Bitmap> simpleTarget(final ImageConfig config) {
        // The listener is read once, when the target is built, so replacing it on the config later
        // does not reach this request.
        final ImageLoadProcessInterface imageLoadProcessInterface = config.imageLoadProcessInterface;
        return new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The view is fetched at delivery time. If it was collected during the load,
                // setting the bitmap is skipped, but the listener is still told.
                ImageView imageView = config.imageViewWeak.get();
                if (imageView != null) {
                    imageView.setImageBitmap(resource);
                }
                if (imageLoadProcessInterface != null) {
                    imageLoadProcessInterface.onResourceReady();
                }
            }
        };
    }

    //获取方式二回调配置
    private ImageViewTarget initTarget(ImageView imageView, final ImageConfig config) {
        final ImageLoadProcessInterface imageLoadProcessInterface = config.imageLoadProcessInterface;
        // Each override calls super first, so Glide updates the view before the listener is
        // notified.
        return new BitmapImageViewTarget(imageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (imageLoadProcessInterface != null) {
                    imageLoadProcessInterface.onLoadStarted();
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                if (imageLoadProcessInterface != null) {
                    imageLoadProcessInterface.onResourceReady();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (imageLoadProcessInterface != null) {
                    imageLoadProcessInterface.onLoadFailed();
                }
            }

            // Fires when Glide clears this request, for example when clearImageView clears the
            // view.
            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                if (imageLoadProcessInterface != null) {
                    imageLoadProcessInterface.onLoadCleared();
                }
            }

            // A fixed size needs both values at 0 or more. For example, width 200 and height 100
            // make Glide load at 200x100 without measuring the view, while the default -1 in
            // either value falls back to the view's own size.
            @Override
            public void getSize(SizeReadyCallback cb) {
                if (config.width >= 0 && config.height >= 0) {
                    cb.onSizeReady(config.width, config.height);
                } else {
                    super.getSize(cb);
                }
            }
        };
    }


    /**
     * Builds the options from the config. Circle, radius and scale type exclude each other, in
     * that order of priority.
     */
    private RequestOptions initOptions(final ImageConfig config) {
        RequestOptions options;
        // Glide's frameOf takes a time in microseconds and selects that video frame; the default
        // -1 keeps a normal image request.
        if (config.startPosition >= 0) {
            options = RequestOptions.frameOf(config.startPosition);
        } else {
            options = new RequestOptions();
        }

        // A resource id of 0 counts as unset, so only positive values add a placeholder or an
        // error image.
        if (config.defaultRes > 0) {
            options = options.placeholder(config.defaultRes);
        }
        // GIFs cache both source and decoded data on disk; other requests keep Glide's default
        // strategy.
        if (config.isGif) {
            options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (config.failRes > 0) {
            options = options.error(config.failRes);
        }
        // Circle takes priority, so radius and scaleType are ignored when isCircle is true.
        if (config.isCircle) {
            options = options.circleCrop();
        } else if (config.radius > 0) {
            // Rounded corners are applied after a scale transform. For example, CENTER_CROP with
            // radius 16 crops to the target size and then rounds the corners by 16 pixels; every
            // other scale type, or none, uses FIT_CENTER.
            if (config.scaleType != null) {
                switch (config.scaleType) {
                    case CENTER_CROP:
                        options = options.transforms(new CenterCrop(), new RoundedCorners(config.radius));
                        break;
                    case FIT_CENTER:
                        options = options.transforms(new FitCenter(), new RoundedCorners(config.radius));
                        break;
                    default:
                        options = options.transforms(new FitCenter(), new RoundedCorners(config.radius));
                        break;
                }
            } else {
                options = options.transforms(new FitCenter(), new RoundedCorners(config.radius));
            }
        } else {
            // Without rounding, CENTER_INSIDE is honoured as well; any other scale type falls back
            // to FIT_CENTER.
            if (config.scaleType != null) {
                switch (config.scaleType) {

                    case CENTER_CROP:
                        options.centerCrop();
                        break;
                    case CENTER_INSIDE:
                        options.centerInside();
                        break;
                    case FIT_CENTER:
                        options.fitCenter();
                        break;
                    default:
                        options.fitCenter();
                        break;
                }
            } else {
                options = options.fitCenter();
            }
        }


        return options;
    }

    /**
     * Resumes the paused requests of the Glide manager for this context; url is not used, and a
     * null context does nothing.
     */
    @Override
    public void resumeLoad(Context context, String url) {
        if (context != null) {
            Glide.with(context)
                    .resumeRequests();
        }
    }

    /**
     * Pauses the requests of the Glide manager for this context until resumeLoad is called; url is
     * not used.
     */
    @Override
    public void pauseLoad(Context context, String url) {
        if (context != null) {
            Glide.with(context)
                    .pauseRequests();
        }
    }

    /**
     * Cancels any request for the view and releases what it loaded; url is not used.
     */
    @Override
    public void clearImageView(Context context, ImageView imageView, String url) {
        if (context != null && imageView != null) {
            Glide.with(context)
                    .clear(imageView);
        }
    }


}
