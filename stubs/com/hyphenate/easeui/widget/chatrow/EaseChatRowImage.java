// Stand-in for the EaseIM UI kit (com.hyphenate.easeui.widget.chatrow): image message row built in code (time label, avatar, nickname, picture bubble, send progress and failure mark), sent rows on the right.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseImageUtils;

public class EaseChatRowImage extends EaseChatRow {
    // Built in onInflateView, which the base constructor calls: these fields must have no initializers.
    private TextView timeView;
    private ImageView avatarView;
    private TextView nickView;
    private FrameLayout bubble;
    private ImageView imageView;
    private ProgressBar progress;
    private ImageView failedView;

    public EaseChatRowImage(Context context, boolean isSender) {
        super(context, isSender);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onInflateView() {
        setPadding(0, dp(6), 0, dp(6));

        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeView.setTextColor(Color.GRAY);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.gravity = Gravity.CENTER_HORIZONTAL;
        timeParams.bottomMargin = dp(6);
        addView(timeView, timeParams);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity((showSenderType ? Gravity.END : Gravity.START) | Gravity.TOP);
        row.setPadding(showSenderType ? dp(60) : dp(12), 0, showSenderType ? dp(12) : dp(60), 0);
        addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));
        if (showSenderType) {
            avatarParams.leftMargin = dp(8);
        } else {
            avatarParams.rightMargin = dp(8);
        }

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        nickView = new TextView(context);
        nickView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nickView.setTextColor(Color.GRAY);
        column.addView(nickView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bubble = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // EaseImageUtils.showImage resizes it to the picture's display size.
        bubble.addView(imageView, new FrameLayout.LayoutParams(dp(150), dp(150)));
        column.addView(bubble, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        failedView = new ImageView(context);
        failedView.setImageResource(android.R.drawable.stat_notify_error);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        progressParams.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout.LayoutParams failedParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        failedParams.gravity = Gravity.CENTER_VERTICAL;

        if (showSenderType) {
            row.addView(progress, progressParams);
            row.addView(failedView, failedParams);
            row.addView(column, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            row.addView(avatarView, avatarParams);
        } else {
            row.addView(avatarView, avatarParams);
            row.addView(column, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            row.addView(progress, progressParams);
            row.addView(failedView, failedParams);
        }
    }

    /** The views have no ids, so the base fields are pointed at them here. */
    @Override
    protected void onFindViewById() {
        timeStampView = timeView;
        userAvatarView = avatarView;
        usernickView = nickView;
        bubbleLayout = bubble;
        progressBar = progress;
        statusView = failedView;
    }

    @Override
    protected void onSetUpView() {
        EaseImageUtils.showImage(context, imageView, message);
    }
}
