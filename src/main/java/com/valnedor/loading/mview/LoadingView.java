/*
 * Stacks a 36dp indeterminate spinner above a grey label in a centred vertical layout. The label
 * starts empty and shows text only after setLoadingText.
 */
package com.valnedor.loading.mview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中: a spinner with a line of text below it, centred. Built in code, no layout needed.
 */
public class LoadingView extends LinearLayout {

  private TextView loadingText;

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    float density = context.getResources().getDisplayMetrics().density;

    ProgressBar progressBar = new ProgressBar(context);
    // Square size in pixels from 36dp: density 2.0 gives 72 px, truncated by the int cast.
    int size = (int) (36 * density);
    addView(progressBar, new LayoutParams(size, size));

    loadingText = new TextView(context);
    loadingText.setTextColor(Color.parseColor("#999999"));
    loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    textParams.topMargin = (int) (10 * density);
    addView(loadingText, textParams);
  }

  /**
   * 设置加载中的提示文字
   */
  public void setLoadingText(String text) {
    // Passing null or an empty string leaves the label blank, so only the spinner shows.
    loadingText.setText(text);
  }
}
