// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.widget): the tappable one-line "search" text shown above conversation lists.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EaseSearchTextView extends AppCompatTextView {
    public EaseSearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setClickable(true);
        if (TextUtils.isEmpty(getHint())) {
            setHint("搜索");
        }
    }
}
