/*
 * Lays out two 14sp labels in a centred vertical stack. The hint is kept in a field so its colour
 * can be changed later, while the failure label stays grey.
 */
package com.valnedor.loading.mview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 错误提示: a message and a reload hint, centred. Tapping anywhere on the view triggers the
 * listener set with setListener. Built in code, no layout needed.
 */
public class ErrorView extends LinearLayout {

  private TextView reloadText;

  public ErrorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    // Density turns the 10dp gap below into pixels: on a 3.0 density screen the top margin is 30
    // px.
    float density = context.getResources().getDisplayMetrics().density;

    TextView errorText = new TextView(context);
    errorText.setText("加载失败");
    errorText.setTextColor(Color.parseColor("#999999"));
    errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    reloadText = new TextView(context);
    reloadText.setText("点击重新加载");
    reloadText.setTextColor(Color.parseColor("#333333"));
    reloadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    LayoutParams reloadParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    reloadParams.topMargin = (int) (10 * density);
    addView(reloadText, reloadParams);
  }

  /**
   * 设置重新加载的监听
   */
  public void setListener(OnClickListener listener) {
    // Registered on the layout rather than on reloadText; passing null removes the listener for
    // the whole view.
    setOnClickListener(listener);
  }

  /**
   * 设置重新加载文本的颜色
   */
  public void setErreTxtColor(int color) {
    // Only the hint changes colour; the failure label keeps #999999.
    reloadText.setTextColor(color);
  }
}
