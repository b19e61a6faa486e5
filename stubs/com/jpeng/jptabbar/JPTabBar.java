// Stand-in for JPTabBar (com.jpeng.jptabbar), which no registry serves: a bottom tab bar with titles, normal/selected icons, badges and a middle button (always present).
package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class JPTabBar extends LinearLayout {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    /**
     * Title colours, title size and icon size are fixed in this stub, and the constructor reads no
     * layout attribute except TabMiddleView; the library takes these values from the layout's
     * attributes.
     */
    private static final int NORMAL_COLOR = Color.parseColor("#999999");
    private static final int SELECTED_COLOR = Color.parseColor("#333333");

    private int[] titleRes = new int[0];
    private int[] normalIcons = new int[0];
    private int[] selectedIcons = new int[0];

    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<TextView> badgeViews = new ArrayList<>();
    private final View middleView;
    private int selectedIndex = -1;
    private OnTabSelectListener tabListener;

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout may name the middle button's layout with app:TabMiddleView; otherwise a plain
        // image button is used.
        int middleLayout = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "TabMiddleView", 0);
        if (middleLayout != 0) {
            middleView = LayoutInflater.from(context).inflate(middleLayout, this, false);
        } else {
            ImageView button = new ImageView(context);
            button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            middleView = button;
        }
    }

    public JPTabBar setTitles(int... titles) {
        titleRes = titles == null ? new int[0] : titles;
        return this;
    }

    public JPTabBar setNormalIcons(int... icons) {
        normalIcons = icons == null ? new int[0] : icons;
        return this;
    }

    public JPTabBar setSelectedIcons(int... icons) {
        selectedIcons = icons == null ? new int[0] : icons;
        return this;
    }

    /** Builds one tab per title (the middle button sits in the centre) and selects tab 0. */
    public void generate() {
        removeAllViews();
        iconViews.clear();
        titleViews.clear();
        badgeViews.clear();
        int count = Math.max(titleRes.length, normalIcons.length);
        for (int i = 0; i < count; i++) {
            if (i == count / 2) {
                addMiddleView();
            }
            addView(createTab(i), new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (count == 0) {
            addMiddleView();
        }
        selectedIndex = -1;
        if (count > 0) {
            applySelection(0);
        }
    }

    private void addMiddleView() {
        if (middleView.getParent() != null) {
            ((ViewGroup) middleView.getParent()).removeView(middleView);
        }
        addView(middleView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    private View createTab(final int index) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);

        FrameLayout iconBox = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        if (index < normalIcons.length && normalIcons[index] != 0) {
            icon.setImageResource(normalIcons[index]);
        }
        iconBox.addView(icon, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));

        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(Color.RED);
        badgeBg.setCornerRadius(dp(8));
        badge.setBackground(badgeBg);
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END);
        iconBox.addView(badge, badgeLp);
        iconBox.setPadding(dp(10), 0, dp(10), 0);
        tab.addView(iconBox, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setTextColor(NORMAL_COLOR);
        if (index < titleRes.length && titleRes[index] != 0) {
            title.setText(titleRes[index]);
        }
        tab.addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });

        iconViews.add(icon);
        titleViews.add(title);
        badgeViews.add(badge);
        return tab;
    }

    /** A tap on a tab: the listener may refuse it, and is told when the selection changes. */
    private void selectTab(int index) {
        if (index < 0 || index >= iconViews.size() || index == selectedIndex) {
            return;
        }
        if (tabListener != null && tabListener.onInterruptSelect(index)) {
            return;
        }
        applySelection(index);
        if (tabListener != null) {
            tabListener.onTabSelect(index);
        }
    }

    private void applySelection(int index) {
        for (int i = 0; i < iconViews.size(); i++) {
            boolean selected = i == index;
            int[] icons = selected ? selectedIcons : normalIcons;
            if (i < icons.length && icons[i] != 0) {
                iconViews.get(i).setImageResource(icons[i]);
            }
            titleViews.get(i).setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
        selectedIndex = index;
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.tabListener = listener;
    }

    /** The centre button view (from app:TabMiddleView, or a plain image button). */
    public View getMiddleView() {
        return middleView;
    }

    /** Shows a badge with the text on the tab at position. */
    public void showBadge(int position, String text) {
        if (position < 0 || position >= badgeViews.size()) {
            return;
        }
        TextView badge = badgeViews.get(position);
        badge.setText(text);
        badge.setVisibility(VISIBLE);
    }

    public void hideBadge(int position) {
        if (position < 0 || position >= badgeViews.size()) {
            return;
        }
        badgeViews.get(position).setVisibility(GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
