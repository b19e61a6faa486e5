// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.widget): a title bar built in code with a back button on the left, a centred title and a right text/image button.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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

    private LinearLayout leftLayout;
    private TextView leftBack;
    private ImageView leftImage;
    private TextView titleView;
    private LinearLayout rightLayout;
    private TextView rightText;
    private ImageView rightImage;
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

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(dp(12), 0, dp(12), 0);
        leftLayout.setClickable(true);
        leftBack = new TextView(context);
        leftBack.setText("\u2039");
        leftBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        leftBack.setTextColor(Color.BLACK);
        leftLayout.addView(leftBack);
        leftImage = new ImageView(context);
        leftImage.setVisibility(GONE);
        leftLayout.addView(leftImage, new LinearLayout.LayoutParams(dp(24), dp(24)));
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
        rightImage = new ImageView(context);
        rightImage.setVisibility(GONE);
        rightLayout.addView(rightImage, new LinearLayout.LayoutParams(dp(24), dp(24)));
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

    /** Reads titleBarTitle, titleBarRightTitle, titleBarDisplayHomeAsUpEnabled, titleBarRightVisible, titleBarLeftImage, titleBarRightImage by name. */
    private void readAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("titleBarTitle".equals(name)) {
                setTitle(stringAttr(attrs, i));
            } else if ("titleBarRightTitle".equals(name)) {
                setRightTitle(stringAttr(attrs, i));
            } else if ("titleBarDisplayHomeAsUpEnabled".equals(name)) {
                setDisplayHomeAsUpEnabled(attrs.getAttributeBooleanValue(i, true));
            } else if ("titleBarRightVisible".equals(name)) {
                setRightLayoutVisibility(attrs.getAttributeBooleanValue(i, true) ? VISIBLE : GONE);
            } else if ("titleBarLeftImage".equals(name)) {
                int res = attrs.getAttributeResourceValue(i, 0);
                if (res != 0) {
                    setLeftImageResource(res);
                }
            } else if ("titleBarRightImage".equals(name)) {
                int res = attrs.getAttributeResourceValue(i, 0);
                if (res != 0) {
                    setRightImageResource(res);
                }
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

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(VISIBLE);
        leftBack.setVisibility(GONE);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        leftLayout.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        this.backPressListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        this.rightClickListener = listener;
    }
}
