/*
 * Draws a ring-shaped progress indicator. setProgress clamps the value to 0..100 and asks for a
 * redraw. onDraw fits the largest square inside the padding, draws a full grey circle, and then
 * draws a blue arc clockwise from the top in proportion to the progress.
 */
package com.valnedor.liblibrary.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: 灰色圆环上画出进度弧, 进度范围 0 到 100, 从顶部顺时针增长
 */
public class CircleProgressBar extends View {

    private static final float MAX = 100f;

    private Paint backgroundPaint;
    private Paint progressPaint;
    private RectF oval = new RectF();
    private float progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints use the same 4dp stroke. onDraw insets the ring by half of the background
        // stroke only, so the two widths must stay equal or the progress arc gets clipped.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.parseColor("#E5E5E5"));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#1E90FF"));
    }

    /**
     * 设置进度, 超出 0 到 100 的值按边界处理
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is centred in the padded area, inset by half the stroke so it is not clipped.
        float half = backgroundPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        float left = getPaddingLeft() + (width - diameter) / 2 + half;
        float top = getPaddingTop() + (height - diameter) / 2 + half;
        // For example, a 100x80px view with no padding at density 2 gives half = 4 and diameter =
        // 80, so the oval runs from 14 to 86 across and from 4 to 76 down.
        oval.set(left, top, left + diameter - 2 * half, top + diameter - 2 * half);

        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        // A start angle of -90 is twelve o'clock. A progress of 25 sweeps 90 degrees, ending at
        // three o'clock.
        canvas.drawArc(oval, -90, 360 * progress / MAX, false, progressPaint);
    }
}
