// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.widget): avatar ImageView. No layout or code creates one, so only the shape and border setters the app calls are kept, and they do nothing; it draws as a plain ImageView.
package com.hyphenate.easeui.widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class EaseImageView extends AppCompatImageView {

    public EaseImageView(Context context) {
        super(context);
    }

    public void setShapeType(int shapeType) {
    }

    public void setRadius(int radius) {
    }

    public void setBorderWidth(int borderWidth) {
    }

    public void setBorderColor(int borderColor) {
    }
}
