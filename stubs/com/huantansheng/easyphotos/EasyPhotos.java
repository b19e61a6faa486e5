// Stand-in for EasyPhotos (com.huantansheng.easyphotos), which no registry serves: entry point that configures an album (system image picker) or camera capture.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    /** Extra of the result Intent handed to onActivityResult after start(requestCode): an ArrayList of Photo. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    /**
     * @param isShowCamera whether the album offers the camera (the system picker decides this itself)
     * @param useWidth     whether width and height of each photo are read (else they stay 0)
     * @param imageEngine  the album's thumbnail loader (the system picker draws its own, so unused)
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth,
                                           ImageEngine imageEngine) {
        return new AlbumBuilder(activity, false, useWidth);
    }

    /**
     * @param useWidth whether width and height of the captured photo are read (else they stay 0)
     */
    public static AlbumBuilder createCamera(Activity activity, boolean useWidth) {
        return new AlbumBuilder(activity, true, useWidth);
    }
}
