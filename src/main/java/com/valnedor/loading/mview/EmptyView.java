/*
 * Builds a vertical LinearLayout centred on one grey 14sp label. The two-argument constructor lets
 * it be inflated from XML and shown in place of an empty list.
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
 * 空数据提示: a centred "暂无数据" line. Built in code, no layout needed.
 */
public class EmptyView extends LinearLayout {

  public EmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);

    TextView emptyText = new TextView(context);
    emptyText.setText("暂无数据");
    emptyText.setTextColor(Color.parseColor("#999999"));
    // COMPLEX_UNIT_SP makes the size follow the user's font scale.
    emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    addView(emptyText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }
}
