// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.widget): a title bar built in code with a back button on the left, a centred title and a right text button.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EaseTitleBar extends RelativeLayout {

    public interface OnBackPressListener {
        void onBackPress(View view);
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }

    private TextView titleView;
    private LinearLayout rightLayout;
    private TextView rightText;
    private OnBackPressListener backPressListener;
    private OnRightClickListener rightClickListener;

    public EaseTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
        readAttrs(attrs);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void build(Context context) {
        setMinimumHeight(dp(48));

        LinearLayout leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(dp(12), 0, dp(12), 0);
        leftLayout.setClickable(true);
        TextView leftBack = new TextView(context);
        // The back button is a text glyph in a plain TextView. The kit's title bar shows a back
        // image instead.
        leftBack.setText("\u2039");
        leftBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        leftBack.setTextColor(Color.BLACK);
        leftLayout.addView(leftBack);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftLayout, leftParams);
        leftLayout.setOnClickListener(v -> {
            if (backPressListener != null) {
                backPressListener.onBackPress(v);
            }
        });

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        titleParams.leftMargin = dp(60);
        titleParams.rightMargin = dp(60);
        addView(titleView, titleParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(dp(12), 0, dp(12), 0);
        rightLayout.setClickable(true);
        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setTextColor(Color.BLACK);
        rightLayout.addView(rightText);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightParams);
        rightLayout.setOnClickListener(v -> {
            if (rightClickListener != null) {
                rightClickListener.onRightClick(v);
            }
        });
    }

    /** Reads titleBarTitle and titleBarRightTitle (the attributes attrs_chat.xml declares) by name. */
    private void readAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Only titleBarTitle and titleBarRightTitle are read, matched by plain attribute name. The
        // kit's EaseTitleBar reads its attributes through a declared styleable, so any other title
        // bar attribute set in a layout has no effect in this stub.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("titleBarTitle".equals(name)) {
                setTitle(stringAttr(attrs, i));
            } else if ("titleBarRightTitle".equals(name)) {
                setRightTitle(stringAttr(attrs, i));
            }
        }
    }

    private String stringAttr(AttributeSet attrs, int index) {
        int res = attrs.getAttributeResourceValue(index, 0);
        if (res != 0) {
            try {
                return getContext().getString(res);
            } catch (RuntimeException ignored) {
                // not a string resource: use the raw value
            }
        }
        return attrs.getAttributeValue(index);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightTitle(String title) {
        rightText.setText(title);
    }

    public TextView getRightText() {
        return rightText;
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        this.backPressListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        this.rightClickListener = listener;
    }
}
