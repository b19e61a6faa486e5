// Stand-in for XUpdate (com.xuexiang.xupdate), which no registry serves: the prompt that offers a new version; "update" opens the download url in a browser.
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.xuexiang.xupdate.entity.UpdateEntity;

import java.util.Map;

class UpdateDialog {

    private static final String TAG = "XUpdate";

    private final Context context;
    private final UpdateEntity entity;
    private final int themeColor;
    private final int topResId;
    private final int buttonTextColor;
    private final Runnable onIgnore;
    private Dialog dialog;

    UpdateDialog(Context context, UpdateEntity entity, int themeColor, int topResId, int buttonTextColor,
                 Runnable onIgnore) {
        this.context = context;
        this.entity = entity;
        this.themeColor = themeColor;
        this.topResId = topResId;
        this.buttonTextColor = buttonTextColor;
        this.onIgnore = onIgnore;
    }

    void show() {
        Context host = hostContext();
        dialog = new Dialog(host);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContent(host));
        // A forced update can't be dismissed: only the update button is there.
        dialog.setCancelable(!entity.isForce());
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (host.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "cannot show the update prompt without a visible activity", e);
        }
    }

    /** The prompt needs an activity window: the given context if it is one, else the resumed activity. */
    private Context hostContext() {
        if (context instanceof Activity) {
            return context;
        }
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            java.lang.reflect.Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object activities = activitiesField.get(thread);
            if (activities instanceof Map) {
                for (Object record : ((Map<?, ?>) activities).values()) {
                    java.lang.reflect.Field pausedField = record.getClass().getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    java.lang.reflect.Field activityField = record.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Object activity = activityField.get(record);
                    if (!pausedField.getBoolean(record) && activity instanceof Activity
                            && !((Activity) activity).isFinishing()) {
                        return (Activity) activity;
                    }
                }
            }
        } catch (Exception | LinkageError e) {
            Log.w(TAG, "no resumed activity found", e);
        }
        return context;
    }

    private int dp(Context host, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                host.getResources().getDisplayMetrics());
    }

    private View createContent(Context host) {
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(host, 8));
        root.setBackground(background);

        if (topResId != 0) {
            ImageView top = new ImageView(host);
            top.setAdjustViewBounds(true);
            top.setScaleType(ImageView.ScaleType.FIT_XY);
            try {
                top.setImageResource(topResId);
                root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (RuntimeException e) {
                Log.w(TAG, "top image not found: " + topResId, e);
            }
        }

        LinearLayout body = new LinearLayout(host);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dp(host, 16), dp(host, 16), dp(host, 16), dp(host, 16));

        TextView title = new TextView(host);
        title.setText(TextUtils.isEmpty(entity.getVersionName())
                ? "发现新版本" : "是否升级到" + entity.getVersionName() + "版本？");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        body.addView(title);

        ScrollView scroll = new ScrollView(host);
        TextView content = new TextView(host);
        content.setText(entity.getUpdateContent() == null ? "" : entity.getUpdateContent());
        content.setTextColor(Color.DKGRAY);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setPadding(0, dp(host, 8), 0, dp(host, 8));
        scroll.addView(content);
        body.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView update = new TextView(host);
        update.setText("升级");
        update.setGravity(Gravity.CENTER);
        update.setTextColor(buttonTextColor);
        update.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(themeColor);
        buttonBackground.setCornerRadius(dp(host, 4));
        update.setBackground(buttonBackground);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDownload(v.getContext());
                if (!entity.isForce()) {
                    dialog.dismiss();
                }
            }
        });
        LinearLayout.LayoutParams updateParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(host, 40));
        updateParams.topMargin = dp(host, 8);
        body.addView(update, updateParams);

        if (!entity.isForce()) {
            TextView second = new TextView(host);
            // An ignorable version can be skipped for good; any other can only be put off.
            second.setText(entity.isIgnorable() ? "忽略此版本" : "以后再说");
            second.setGravity(Gravity.CENTER);
            second.setTextColor(Color.GRAY);
            second.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.isIgnorable() && onIgnore != null) {
                        onIgnore.run();
                    }
                    dialog.dismiss();
                }
            });
            body.addView(second, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dp(host, 40)));
        }
        root.addView(body);
        return root;
    }

    private void openDownload(Context from) {
        if (TextUtils.isEmpty(entity.getDownloadUrl())) {
            Toast.makeText(from, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // In this stub the button only hands the url to a browser. XUpdate itself downloads the
        // package and starts its installation.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl()));
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            from.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(from, "无法打开下载地址", Toast.LENGTH_SHORT).show();
        }
    }
}
