package com.valnedor.customer.Interface.view.ninegrid;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.valnedor.customer.R;
import com.valnedor.imageloader.ImageLoader;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片: cells are loaded with ImageLoader, and a tap opens every image of the grid in the
 * XPopup image viewer at the tapped one.
 */
public class NineGridLayout extends abNineGridLayout {

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void displayImage(ImageView imageView, String url) {
        ImageLoader.with(imageView).setScaleType(ImageView.ScaleType.CENTER_CROP).into(url);
    }

    /**
     * A single image keeps the large size the base class gave it, so it is loaded here and false
     * is returned.
     */
    @Override
    protected boolean displayOneImage(ImageView imageView, String url, int parentWidth) {
        ImageLoader.with(imageView).setScaleType(ImageView.ScaleType.CENTER_CROP).into(url);
        return false;
    }

    @Override
    protected void onClickImage(final ImageView imageView, int position, String url, List<String> urlList) {
        // The viewer takes List<Object>; the copy also keeps it apart from later grid changes.
        List<Object> images = new ArrayList<Object>(urlList);
        new XPopup.Builder(mContext)
                .asImageViewer(imageView, position, images, false, true, -1, -1, -1, false, Color.rgb(32, 36, 46),
                        new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                // Closing animates into the cell of the image being viewed, when
                                // that image has a cell in the grid.
                                View cell = getChildAt(position);
                                popupView.updateSrcView(cell instanceof ImageView ? (ImageView) cell : imageView);
                            }
                        }, new SmartGlideImageLoader(R.mipmap.logo), new OnImageViewerLongPressListener() {
                            @Override
                            public void onLongPressed(BasePopupView popupView, int position) {
                            }
                        })
                .show();
    }
}
