// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: centred dialog with a text field and cancel/confirm, from XPopup.Builder.asInputConfirm.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends CenterPopupView {
    private final CharSequence title;
    private final CharSequence content;
    private final CharSequence inputContent;
    private final CharSequence hint;
    private final OnInputConfirmListener confirmListener;
    private EditText editText;

    public InputConfirmPopupView(Context context, CharSequence title, CharSequence content,
                                 CharSequence inputContent, CharSequence hint,
                                 OnInputConfirmListener confirmListener) {
        super(context);
        this.title = title;
        this.content = content;
        this.inputContent = inputContent;
        this.hint = hint;
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        box.setBackground(bg);

        LinearLayout.LayoutParams full = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(17);
            titleView.setTextColor(0xFF222222);
            titleView.setGravity(Gravity.CENTER);
            box.addView(titleView, full);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setTextSize(15);
            contentView.setTextColor(0xFF555555);
            contentView.setPadding(0, pad / 2, 0, 0);
            box.addView(contentView, new LinearLayout.LayoutParams(full));
        }
        editText = new EditText(context);
        if (inputContent != null) {
            editText.setText(inputContent);
            editText.setSelection(editText.getText().length());
        }
        editText.setHint(hint);
        LinearLayout.LayoutParams elp = new LinearLayout.LayoutParams(full);
        elp.topMargin = pad / 2;
        box.addView(editText, elp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        TextView cancel = makeButton(context, "取消", 0xFF666666, pad);
        TextView confirm = makeButton(context, "确定", 0xFF2196F3, pad);
        // Cancel only dismisses the popup; XPopup's input-confirm popup can also take a cancel
        // listener, which this stub does not accept.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(editText.getText().toString());
                }
                dismiss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(full);
        blp.topMargin = pad / 2;
        box.addView(buttons, blp);

        getPopupContentView().addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeButton(Context context, String text, int color, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(color);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setClickable(true);
        return button;
    }
}
