// Stand-in for Android-WheelView (com.contrarywind), which no registry serves: a vertical wheel that shows an adapter's items and lets the user drag, fling or tap one into the centre.
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    /** Rows shown at once; odd, so one row sits in the centre. */
    private static final int VISIBLE_ITEMS = 5;
    private static final float LINE_SPACING = 2.2f;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;

    /** Scroll position in rows: 0 puts item 0 in the centre; fractions are mid-drag. */
    private float position;
    /** The item last settled in the centre (and reported to the listener). */
    private int selectedItem;

    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean dragging;
    private ValueAnimator settleAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        outPaint.setTextSize(textSize);
        outPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setColor(Color.parseColor("#FFA8A8A8"));
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.parseColor("#FF2A2A2A"));
        dividerPaint.setColor(Color.parseColor("#FFD5D5D5"));
        dividerPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        setClickable(true);
    }

    public void setAdapter(WheelAdapter adapter) {
        cancelSettle();
        this.adapter = adapter;
        int count = getItemsCount();
        selectedItem = count == 0 ? 0 : Math.min(selectedItem, count - 1);
        position = selectedItem;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    /** Moves the wheel to the item without telling the listener, as a programmatic choice. */
    public void setCurrentItem(int index) {
        cancelSettle();
        int count = getItemsCount();
        if (count == 0) {
            selectedItem = 0;
        } else {
            selectedItem = Math.max(0, Math.min(index, count - 1));
        }
        position = selectedItem;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float getItemHeight() {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // Never below the text size, so the wheel keeps its height where metrics are unavailable.
        return Math.max(fm.descent - fm.ascent, centerPaint.getTextSize()) * LINE_SPACING;
    }

    private int wrap(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int r = index % count;
        return r < 0 ? r + count : r;
    }

    private String textAt(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        int count = Math.min(getItemsCount(), 200);
        for (int i = 0; i < count; i++) {
            maxText = Math.max(maxText, centerPaint.measureText(textAt(i)));
        }
        int wantWidth = (int) Math.ceil(maxText) + getPaddingLeft() + getPaddingRight()
                + (int) centerPaint.getTextSize() * 2;
        int wantHeight = (int) Math.ceil(getItemHeight() * VISIBLE_ITEMS)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec),
                resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int middle = Math.round(position);
        float fraction = position - middle;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = middle + k;
            if (cyclic) {
                index = wrap(index);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowOffset = k - fraction;
            float y = centerY + rowOffset * itemHeight;
            Paint paint = Math.abs(rowOffset) < 0.5f ? centerPaint : outPaint;
            int alpha = (int) (255 * Math.max(0.2f, 1f - Math.abs(rowOffset) / (VISIBLE_ITEMS / 2f + 1)));
            int oldAlpha = paint.getAlpha();
            paint.setAlpha(Math.min(oldAlpha, alpha));
            canvas.drawText(textAt(index), centerX, y + baselineShift, paint);
            paint.setAlpha(oldAlpha);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSettle();
                lastY = event.getY();
                downY = lastY;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    position = clampPosition(position - (y - lastY) / itemHeight);
                    invalidate();
                }
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float target;
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    float flingRows = Math.abs(velocity) > minFlingVelocity
                            ? -velocity * 0.3f / itemHeight : 0f;
                    target = Math.round(position + flingRows);
                } else {
                    // A tap moves the tapped row into the centre.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    target = Math.round(position) + Math.round((event.getY() - centerY) / itemHeight);
                    performClick();
                }
                settleTo(clampPosition(target));
                recycleTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                settleTo(Math.round(position));
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float clampPosition(float p) {
        if (cyclic) {
            return p;
        }
        return Math.max(0, Math.min(p, getItemsCount() - 1));
    }

    private void settleTo(float target) {
        cancelSettle();
        final float end = Math.round(target);
        if (position == end) {
            finishSettle();
            return;
        }
        settleAnimator = ValueAnimator.ofFloat(position, end);
        settleAnimator.setDuration((long) Math.min(600, 150 + Math.abs(end - position) * 60));
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    position = end;
                    finishSettle();
                }
            }
        });
        settleAnimator.start();
    }

    /** Normalises the position onto an item and reports it when the choice changed. */
    private void finishSettle() {
        settleAnimator = null;
        int index = wrap(Math.round(position));
        position = index;
        invalidate();
        if (index != selectedItem) {
            selectedItem = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            ValueAnimator running = settleAnimator;
            settleAnimator = null;
            running.cancel();
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelSettle();
        super.onDetachedFromWindow();
    }
}
