/*
 * Builds a modal loading dialog whose content is made in code rather than from a layout. The
 * Builder collects a message, whether to show it, and the back-key and outside-touch cancel flags.
 * create() turns them into a dark rounded box holding a spinner and an optional line of text
 * inside a transparent, untitled window. Every size is given in dp and converted with the screen
 * density.
 */
package com.valnedor.liblibrary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全局的 loading 弹窗: 转圈加一行提示文字, 通过 Builder 创建
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Defaults: the message is shown, and the dialog can't be cancelled by the back key or by an
     * outside touch. If no message is set, the text view is simply empty.
     */
    public static class Builder {
        private Context context;
        private String message;
        private boolean isShowMessage = true;
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置提示信息
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 是否显示提示信息
         */
        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        /**
         * 是否可以通过返回键取消
         */
        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        /**
         * 是否可以点击外部取消
         */
        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        /**
         * The content is built in code: a dark rounded box holding the spinner and, when shown,
         * the message below it. The window itself is transparent and untitled.
         */
        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            // The no-title feature has to be requested before setContentView, because the platform
            // rejects it once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            float density = context.getResources().getDisplayMetrics().density;
            // For example, at density 3 this gives 60px padding, a 330px minimum width, a 24px
            // corner radius and a 120px spinner.
            int padding = (int) (20 * density);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            content.setMinimumWidth((int) (110 * density));
            content.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#CC000000"));
            background.setCornerRadius(8 * density);
            content.setBackground(background);

            ProgressBar progressBar = new ProgressBar(context);
            int size = (int) (40 * density);
            content.addView(progressBar, new LinearLayout.LayoutParams(size, size));

            TextView messageView = new TextView(context);
            messageView.setTextColor(Color.WHITE);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            messageView.setGravity(Gravity.CENTER);
            messageView.setText(message);
            // GONE removes the text and its top margin from the layout, so the box shrinks to fit
            // the spinner alone.
            messageView.setVisibility(isShowMessage ? View.VISIBLE : View.GONE);
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            messageParams.topMargin = (int) (12 * density);
            content.addView(messageView, messageParams);

            dialog.setContentView(content);
            Window window = dialog.getWindow();
            if (window != null) {
                // Without a transparent window background, the default dialog frame would show
                // around the rounded box.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(isCancelable);
            // This call comes after setCancelable. On the platform Dialog, passing true also makes
            // the dialog cancelable, so it then overrides a false isCancelable.
            dialog.setCanceledOnTouchOutside(isCancelOutside);
            return dialog;
        }
    }
}
