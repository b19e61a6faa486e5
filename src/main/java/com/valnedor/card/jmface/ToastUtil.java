/*
 * Shows a long, screen-centred toast whose custom layout displays the given text in its
 * txt_toast_message view.
 */
package com.valnedor.card.jmface;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnedor.card.R;

public class ToastUtil {

    public static void show(final Context context, final String text) {
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.common_silent_toast_view, null);
        TextView txtLeft = (TextView) view.findViewById(R.id.txt_toast_message);
        txtLeft.setText(text);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
