// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.utils): turns message text into a Spannable (the kit has no emoji images here, so the text is kept as is).
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
