// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: loads viewer images with Glide, showing a placeholder meanwhile.
package com.lxj.xpopup.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class SmartGlideImageLoader implements XPopupImageLoader {
    private final int placeholderRes;

    public SmartGlideImageLoader(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        imageView.setImageResource(placeholderRes);
        Glide.with(imageView).load(uri).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
