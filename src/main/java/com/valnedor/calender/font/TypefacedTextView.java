/*
 * An AppCompat text view with no behaviour of its own; it has only the one-argument constructor.
 */
package com.valnedor.calender.font;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 日历左侧时间等使用的 TextView
 */
public class TypefacedTextView extends AppCompatTextView {

    public TypefacedTextView(Context context) {
        super(context);
    }
}
