// Stand-in for EasyPhotos (com.huantansheng.easyphotos), which no registry serves: the image loader an album is configured with.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /** Loads the picture at uri into imageView. */
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
