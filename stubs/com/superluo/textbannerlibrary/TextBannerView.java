// Stand-in for TextBannerView (com.superluo.textbannerlibrary), which no registry serves: a one-line text view that scrolls through a list of texts.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class TextBannerView extends FrameLayout {

    private static final int INTERVAL_MS = 3000;
    private static final int ANIM_MS = 500;

    private final ViewFlipper flipper;

    /**
     * The attrs go only to FrameLayout, so the library's own layout attributes such as
     * setInterval, setTextColor and setAnimDuration have no effect here; the interval, slide time
     * and text colour stay fixed.
     */
    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipper = new ViewFlipper(context);
        flipper.setFlipInterval(INTERVAL_MS);
        flipper.setInAnimation(slide(1f, 0f));
        flipper.setOutAnimation(slide(0f, -1f));
        addView(flipper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(ANIM_MS);
        return a;
    }

    /** Replaces the texts; with more than one they scroll up one by one every few seconds. */
    public void setDatas(List<String> datas) {
        flipper.stopFlipping();
        flipper.removeAllViews();
        if (datas == null) {
            return;
        }
        for (String text : datas) {
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            flipper.addView(tv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (datas.size() > 1) {
            flipper.startFlipping();
        }
    }
}
