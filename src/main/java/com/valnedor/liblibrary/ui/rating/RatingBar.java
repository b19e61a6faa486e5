package com.valnedor.liblibrary.ui.rating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分控件: 5 颗星, 以 0.5 为步长, 触摸或 setRating 设置分数
 * Stars are drawn with Canvas and Paint, so no drawable resources are needed. A half step fills
 * the left half of a star.
 */
public class RatingBar extends View {

    private static final int NUM_STARS = 5;
    private static final float STEP_SIZE = 0.5f;
    /**
     * Inner to outer radius of a regular five-pointed star.
     */
    private static final float INNER_RATIO = 0.382f;

    private Paint emptyPaint;
    private Paint filledPaint;
    private Path starPath = new Path();
    /**
     * Default star size and the gap between stars, in px; the drawn size shrinks to fit the view.
     */
    private int starSize;
    private int starPadding;
    private float rating;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = (int) (24 * density);
        starPadding = (int) (4 * density);

        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(Color.parseColor("#E0E0E0"));

        filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        filledPaint.setStyle(Paint.Style.FILL);
        filledPaint.setColor(Color.parseColor("#FFB400"));
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public float getRating() {
        return rating;
    }

    /**
     * 设置分数: the value is clamped to 0..5 and rounded to the nearest half step, so 4.2 becomes
     * 4.0 and 4.3 becomes 4.5. The listener is told only when the value really changes.
     */
    public void setRating(float rating) {
        float value = Math.max(0f, Math.min(NUM_STARS, rating));
        value = Math.round(value / STEP_SIZE) * STEP_SIZE;
        if (value == this.rating) {
            return;
        }
        float oldRating = this.rating;
        this.rating = value;
        onRatingChanged(oldRating, value);
        invalidate();
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(this, value);
        }
    }

    /**
     * Hook for subclasses, called after the value changed and before the listener.
     */
    protected void onRatingChanged(float oldRating, float newRating) {
    }

    /**
     * Scale of the star at index when drawn; subclasses animate it.
     */
    protected float getStarScale(int index) {
        return 1f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + NUM_STARS * starSize + (NUM_STARS - 1) * starPadding;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = drawnStarSize();
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < NUM_STARS; i++) {
            float left = starLeft(i, size);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            float scale = getStarScale(i);

            canvas.save();
            canvas.scale(scale, scale, left + size / 2, top + size / 2);
            buildStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            if (fill > 0) {
                // The filled colour is clipped to the left part of the star.
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, filledPaint);
                canvas.restore();
            }
            canvas.restore();
        }
    }

    /**
     * Follows the finger while it is down, so dragging across the stars updates the value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over a horizontal drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setRating(ratingAt(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                setRating(ratingAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setRating(ratingAt(event.getX()));
                performClick();
                return true;
            default:
                return true;
        }
    }

    /**
     * Touch position to value: the touched half of the star under x counts in full, e.g. the
     * right half of the third star gives 3.0 and its left half 2.5. Left of the first star gives
     * 0, right of the last gives 5.
     */
    private float ratingAt(float x) {
        float size = drawnStarSize();
        if (size <= 0) {
            return rating;
        }
        for (int i = 0; i < NUM_STARS; i++) {
            float left = starLeft(i, size);
            if (x < left) {
                return i;
            }
            if (x <= left + size) {
                float part = (x - left) / size;
                return i + Math.max(STEP_SIZE, (float) Math.ceil(part / STEP_SIZE) * STEP_SIZE);
            }
        }
        return NUM_STARS;
    }

    /**
     * Star edge length that fits the content area: the default size, shrunk when the view is
     * smaller than the stars need.
     */
    private float drawnStarSize() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - (NUM_STARS - 1) * starPadding;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(starSize, Math.min(width / NUM_STARS, height));
    }

    private float starLeft(int index, float size) {
        return getPaddingLeft() + index * (size + starPadding);
    }

    /**
     * Five-pointed star inside the square at left, top with the given edge, first point up.
     */
    private void buildStar(float left, float top, float size) {
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * INNER_RATIO;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            float radius = (i % 2 == 0) ? outer : inner;
            double angle = Math.toRadians(-90 + i * 36);
            float px = cx + (float) (radius * Math.cos(angle));
            float py = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(px, py);
            } else {
                starPath.lineTo(px, py);
            }
        }
        starPath.close();
    }

    /**
     * 分数改变的监听
     */
    public interface OnRatingChangeListener {
        void onRatingChange(RatingBar ratingBar, float rating);
    }
}
