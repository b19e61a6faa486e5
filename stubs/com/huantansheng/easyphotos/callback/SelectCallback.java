// Stand-in for EasyPhotos (com.huantansheng.easyphotos), which no registry serves: receives the photos picked for a start(SelectCallback) call, or the cancel.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {

    /**
     * @param photos     the chosen photos, in the order they were chosen
     * @param isOriginal whether the user asked for the original files; the system picker always returns them as they are, so false
     */
    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);

    public abstract void onCancel();
}
