/*
 * Progress dialog with two modes: an indeterminate spinner, or a circular bar with a percentage
 * label. Tip text and style can be set before the dialog is created. They are kept in fields and
 * applied in onCreate once the views are found. Progress values are only written to views that
 * already exist.
 */
package com.valnedor.liblibrary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnedor.liblibrary.R;
import com.valnedor.liblibrary.ui.widget.CircleProgressBar;

public class ProgressDialog extends Dialog {
    public static final int STYLE_NO_VALUE = 0;
    public static final int STYLE_VALUE = 1;

    private Context mContext;
    private TextView mProgressTipView;
    private ProgressBar mProgressBar;
    private CircleProgressBar mValueProgressBar;
    private TextView mValueProgressTxtView;
    private String tip;
    /**
     * Last requested style, defaulting to the value bar with its percentage label.
     */
    private int style = STYLE_VALUE;

    public ProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_progress);

        mProgressBar = findViewById(R.id.progressBar);
        mValueProgressBar = findViewById(R.id.value_progress);
        mValueProgressTxtView = findViewById(R.id.value_progress_txt);
        mProgressTipView = findViewById(R.id.progress_tip_txt);

        setTip(tip);
        // Width is 75% of the screen width, e.g. 810 px on a 1080 px wide screen.
        setCenter(0.75f);

        // The default is STYLE_VALUE at 0%. A style set before onCreate was only stored, and it is
        // applied here once the views exist.
        adjustToStyle(style);
    }

    protected void setCenter(float scale) {
        Window window = getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams attributes = window.getAttributes();
            // 适配到屏幕宽度
            attributes.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * scale);
            window.setAttributes(attributes);
        }
    }

    public ProgressDialog cancelable(boolean cance) {
        this.setCanceledOnTouchOutside(cance);
        this.setCancelable(cance);
        return this;
    }

    public void setProgressStyle(int style) {
        // The style is stored first, so a call made before onCreate is still applied there. Once
        // the views exist it takes effect at once, and choosing STYLE_VALUE resets the display to
        // 0%.
        this.style = style;
        adjustToStyle(style);
    }

    /**
     * Set current progress. Only support STYLE_VALUE.
     */
    public void setProgress(int progress) {
        // Before onCreate both views are null, so the value is dropped, not saved. In
        // STYLE_NO_VALUE the value is still written, only to hidden views.
        if (mValueProgressBar != null) {
            mValueProgressBar.setProgress(progress);
        }
        if (mValueProgressTxtView != null) {
            // %1$d%% prints the integer followed by a literal percent sign, e.g. 42 becomes 42%.
            mValueProgressTxtView.setText(String.format("%1$d%%", progress));
        }
    }

    public void setTip(String tip) {
        this.tip = tip;
        if (mProgressTipView != null) {
            mProgressTipView.setText(tip);
        }
    }

    private void adjustToStyle(int style) {
        // Does nothing until all three views exist. An unknown style value leaves visibility as it
        // was.
        if (mProgressBar != null && mValueProgressBar != null && mValueProgressTxtView != null) {
            switch (style) {
                case STYLE_NO_VALUE:
                    mProgressBar.setVisibility(View.VISIBLE);
                    mValueProgressBar.setVisibility(View.GONE);
                    mValueProgressTxtView.setVisibility(View.GONE);
                    break;
                case STYLE_VALUE:
                    mProgressBar.setVisibility(View.GONE);
                    mValueProgressBar.setVisibility(View.VISIBLE);
                    mValueProgressBar.setProgress(0f);
                    mValueProgressTxtView.setVisibility(View.VISIBLE);
                    mValueProgressTxtView.setText("0%");
                    break;
                default:
                    break;
            }
        }
    }
}
