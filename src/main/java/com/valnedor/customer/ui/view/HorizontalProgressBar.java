/*
 * A custom View that draws a rounded horizontal track and fills it from the left up to cur's
 * percent with a gradient. Calling setCur animates the fill from 0 over one second. Up to four
 * StepBean markers (cur, next, last, zero) each get labels: an optional highlighted bubble with
 * topText above the track, and bottomText below it. Marker positions are fractions from 0 to 1 of
 * the track width. Geometry is fixed in pixels, with the track spanning y 150 to 190 and labels
 * placed above and below it, so the view needs enough height for all three.
 */
package com.valnedor.customer.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valnedor.customer.R;

public class HorizontalProgressBar extends View {
    /**
     * The track's right edge, set to the measured width minus 20.
     */
    private int maxPx;
    private RectF bgRectf;
    private RectF levelRectf;
    Paint topTextPaint;
    Paint bottomTextPaint;
    Paint bgPaint;
    Paint levelPaint;
    /**
     * Any marker left null is skipped in onDraw.
     */
    StepBean cur;
    StepBean next;
    StepBean last;
    StepBean zero;
    private int textHeight;
    private int textWidth;

    /**
     * Horizontal padding added on each side of a label box.
     */
    int textMargin = 30;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reads cur.percent as the animation target and resets it to 0. The animator then writes each
     * intermediate value back into the same cur object and redraws. For example, a target of 0.6
     * moves from 0 to 0.6 over 1000 ms with linear timing.
     */
    public void setCur(StepBean cur, StepBean next, StepBean last, StepBean zero) {
        float t = cur.percent;
        this.cur = cur;
        cur.percent = 0;
        this.next = next;
        this.last = last;
        // zero is replaced only for a non-zero target; with a target of 0 the field keeps whatever
        // marker it held before, which is null at first.
        if (t != 0) {
            this.zero = zero;
        }
        if (cur != null) {
            final ValueAnimator animator = ValueAnimator.ofFloat(0, t);
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float aFloat = (Float) valueAnimator.getAnimatedValue();
                    HorizontalProgressBar.this.cur.percent = aFloat;
                    invalidate();
                }
            });
            animator.start();
        }
    }

    /**
     * bgPaint strokes the track outline and levelPaint fills the progress. topTextPaint fills the
     * bubble, and bottomTextPaint draws all label text, with its color switched per label.
     */
    private void init() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setTextSize(30);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(getResources().getColor(R.color.color_b0b1b0));
        levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        levelPaint.setTextSize(30);
        levelPaint.setColor(getResources().getColor(R.color.progressbar_paint_bg));
        topTextPaint = new Paint();
        topTextPaint.setColor(getResources().getColor(R.color.progressbar_paint_bg));
        bottomTextPaint = new Paint();
        bottomTextPaint.setColor(getResources().getColor(R.color.black));
        bottomTextPaint.setTextSize(30);
        bottomTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomTextPaint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The track is inset 10 px on the left and ends 20 px before the right edge. It is rebuilt
        // on every measure pass, which must come before the first draw.
        maxPx = getMeasuredWidth() - 20;
        bgRectf = new RectF(10, 150, maxPx, 190);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is drawn first, and the fill is painted over it.
        canvas.drawRoundRect(bgRectf, 45, 45, bgPaint);
        if (cur != null) {
            RectF arcNow = new RectF(bgRectf.left, bgRectf.top, bgRectf.right, bgRectf.bottom);
            // The fill's right edge is the track width times percent. For example, a measured
            // width of 500 gives a track from 10 to 480, so a percent of 0.5 puts the right edge
            // at 245.
            arcNow.right = bgRectf.left + (bgRectf.right - bgRectf.left) * cur.percent;
            // The gradient runs from the fill's right edge back to its left edge, so the first
            // color sits at the leading edge. It is rebuilt every frame to follow the moving edge.
            LinearGradient linearGradient = new LinearGradient(arcNow.right, 0, arcNow.left, 0, new int[]{Color.parseColor("#ff8228"), Color.parseColor("#f6e3d8")}, null, Shader.TileMode.REPEAT);
            levelPaint.setShader(linearGradient);
            canvas.drawRoundRect(arcNow, 45, 45, levelPaint);
            // Clearing the shader stops the gradient from carrying over to later uses of
            // levelPaint.
            levelPaint.setShader(null);
            drawText(canvas, cur);
        }
        if (next != null) {
            drawText(canvas, next);
        }
        if (last != null) {
            drawText(canvas, last);
        }
        if (zero != null) {
            drawText(canvas, zero);
        }
    }

    private void drawText(Canvas canvas, StepBean data) {
        // The height is measured from a fixed sample string, so every label box gets the same
        // height whatever its text.
        int textHeight = getTextHeight("测试", bottomTextPaint);
        // The label box is anchored at the step's position along the track, just above the track.
        // Its width uses textWidth measured from this step's bottom text.
        textWidth = getTextWidth(data.bottomText, bottomTextPaint);
        // The box starts at the marker's x and is the text width plus twice textMargin wide. It
        // ends 10 px above the track and is textHeight + 20 tall.
        RectF bottomTextRect = new RectF(bgRectf.left + (bgRectf.right - bgRectf.left) * data.percent,
                bgRectf.top - 10 - textHeight - 20,
                bgRectf.left + (bgRectf.right - bgRectf.left) * data.percent + textWidth + (textMargin * 2),
                bgRectf.top - 10);
        // The bubble reuses the box, centred on the marker, or placed wholly to its left when
        // percent is exactly 1 so it stays inside the track. Its text is drawn in white, and the
        // color is set back to black afterwards.
        if (data.topText != null) {
            bottomTextPaint.setColor(getResources().getColor(R.color.white));
            int w = getTextWidth(data.topText, bottomTextPaint);
            RectF topTextRect = new RectF(bottomTextRect.left,
                    bottomTextRect.top,
                    bottomTextRect.right,
                    bottomTextRect.bottom);
            float width = topTextRect.right - topTextRect.left;
            // For example, a box 100 px wide at x = 245 spans 195 to 295 when centred, or 145 to
            // 245 at percent 1.
            topTextRect.left = data.percent == 1 ? topTextRect.left - width : topTextRect.left - width / 2;
            topTextRect.right = data.percent == 1 ? topTextRect.right - width : topTextRect.right - width / 2;
            canvas.drawRoundRect(topTextRect, 25, 25, topTextPaint);
            canvas.drawText(data.topText,
                    (topTextRect.left + topTextRect.right) / 2 - w / 2,
                    (topTextRect.top + topTextRect.bottom) / 2 + textHeight / 2 - 5,
                    bottomTextPaint);
        }
        bottomTextPaint.setColor(getResources().getColor(R.color.black));
        RectF rectF = new RectF(bottomTextRect.left,
                bottomTextRect.top,
                bottomTextRect.right,
                bottomTextRect.bottom);

        float width = rectF.right - rectF.left;
        // At percent 0 the left edge moves only textMargin to the left; at percent 1 the box is
        // moved a full width to the left, and otherwise by half a width.
        if (data.percent == 0) {
            rectF.left = rectF.left - textMargin;
        } else {
            rectF.left = data.percent == 1 ? rectF.left - width : rectF.left - width / 2;
        }
        rectF.right = data.percent == 1 ? rectF.right - width : rectF.right - width / 2;
        // Moves the bottom label below the track. The top becomes the box's old bottom, 140, plus
        // the 40 px track height plus 20, which is 200, so the label starts 10 px under the
        // track's bottom edge at 190.
        rectF.top = bottomTextRect.top + (bottomTextRect.bottom - bottomTextRect.top) + bgRectf.bottom - bgRectf.top + 20;
        rectF.bottom = bottomTextRect.bottom + (bottomTextRect.bottom - bottomTextRect.top) + bgRectf.bottom - bgRectf.top + 20;

        // These values measure this step's bottom text for centring.
        textHeight = getTextHeight(data.bottomText, bottomTextPaint);
        textWidth = getTextWidth(data.bottomText, bottomTextPaint);
        // Text is centred horizontally by half its width. The baseline sits half the text height
        // below the box's vertical centre, raised by 5 px.
        canvas.drawText(data.bottomText,
                (rectF.left + rectF.right) / 2 - textWidth / 2,
                (rectF.top + rectF.bottom) / 2 + textHeight / 2 - 5,
                bottomTextPaint);
    }

    /**
     * Adds bounds.left so that the glyphs' left offset from the drawing origin counts toward the
     * width.
     */
    public int getTextWidth(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.left + bounds.width();
        return width;
    }

    /**
     * Adds bounds.bottom, the part below the baseline, to the bounds height.
     */
    public int getTextHeight(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int height = bounds.bottom + bounds.height();
        return height;
    }

    /**
     * percent is the marker's fraction of the track width. A null topText skips the bubble.
     * bottomText is always measured and drawn, so it must be non-null.
     */
    public static class StepBean {
        public float percent;
        public String topText;
        public String bottomText;
    }

}
