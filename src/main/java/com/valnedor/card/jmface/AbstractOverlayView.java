/*
 * Draws the view's background colour everywhere except inside a shape that subclasses add to a
 * shared Path, then strokes that shape's outline with a thin grey paint. Each onDraw resets mPath,
 * has buildPath fill it for the current width and height, clips it out, fills the colour, restores
 * the canvas and strokes the path. A looping ValueAnimator is started during construction and
 * moves mDegress from 0 to 360 every six seconds, posting a redraw on each update.
 * onDetachedFromWindow cancels it, and resumeAnim and pauseAnim let the host control it.
 */
package com.valnedor.card.jmface;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.res.ResourcesCompat;

import com.valnedor.card.R;

public abstract class AbstractOverlayView extends View {
    // mask path
    private Path    mPath     = new Path();
    /**
     * onDraw reads this field directly on every frame, so a new colour shows on the next draw.
     */
    private int     mBackgroundColor = Color.WHITE;
    protected float mTextSize = 60f;


    /**
     * Stroke paint for the mask outline: its colour comes from a resource and its width is 1dp
     * converted to pixels. setMaskPathColor replaces the colour.
     */
    protected Paint mPaint;

    private Paint mBackgroundPaint;

    protected Bitmap mInnerCircleBitmap = null;
    protected Bitmap mOutCircleBitmap   = null;
    /**
     * Current rotation angle in degrees, in the range 0 to 360, written only by the animator's
     * update listener.
     */
    protected float mDegress = 0;

    /**
     * 添加旋转动画
     */
    private ValueAnimator valueAnimator;

    /**
     * public constructor
     *
     * @param context context
     */
    public AbstractOverlayView(Context context) {
        super(context);
        init();
    }

    /**
     * public constructor
     *
     * @param context context
     * @param attrs   attribute set
     */
    public AbstractOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * public constructor
     *
     * @param context      context
     * @param attrs        attribute set
     * @param defStyleAttr style
     */
    public AbstractOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this after super, so resources and theme are available here. Because
     * the animator starts here, the view keeps redrawing from construction until it is paused or
     * detached.
     */
    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.common_silent_light_gray,
                getContext().getTheme()));
        mPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1.0F));

        // 初始化旋转动画
         initAnimation();
    }

    /**
     *  初始化旋转动画
     */
    private void initAnimation() {
        // One cycle runs linearly from 0 to 360 over 6000 ms, which is 60 degrees per second.
        // RESTART jumps back to 0, which looks the same as 360 for a rotation.
        valueAnimator = ValueAnimator.ofFloat(0,360);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new LinearInterpolator());  //匀速动画
        valueAnimator.setDuration(6000);

        // 设置监听
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // postInvalidate works from any thread and queues a redraw that uses the new
                // angle.
                mDegress = (float) animation.getAnimatedValue();
                // 实施刷新UI操作
                postInvalidate();
            }
        });

        valueAnimator.start(); // 开始动画
    }

    /**
     * Creates the anti-aliased fill paint on first call and returns that same instance afterwards,
     * keeping the colour it had when created.
     */
    private Paint getBackgroundPaint() {
        if (mBackgroundPaint != null) {
            return mBackgroundPaint;
        }

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.clearShadowLayer();
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(mBackgroundColor);
        return mBackgroundPaint;
    }

    /**
     * Stores the colour for onDraw instead of calling View's version, so the view's background
     * drawable is left as it is.
     */
    @Override
    public void setBackgroundColor(final int color) {
        mBackgroundColor = color;
        invalidate();
    }

    public void setMaskPathColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The clip is set between save and restore so the outline is stroked after the clip is
        // gone. Otherwise the half of the stroke lying inside the path would be cut away.
        canvas.save();
        // initial clip of the canvas
        mPath.reset();
        buildPath(mPath, getWidth(), getHeight());

        // clipOutPath exists from API 26; older versions get the same "everything outside the
        // path" clip through DIFFERENCE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(mPath);
            canvas.drawColor(mBackgroundColor);
            canvas.restore();
            canvas.drawPath(mPath, mPaint);
        } else {
            canvas.clipPath(mPath, Region.Op.DIFFERENCE);
            canvas.drawColor(mBackgroundColor);
            canvas.restore();
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * Subclasses append the mask shape, in pixels, for the given view size; the path is already
     * empty when this is called.
     */
    protected abstract void buildPath(final Path path, final int width, final int height);

    /**
     * Subclasses return the rectangle covering the mask area.
     */
    public abstract Rect getMaskBounds();

    /*
    绘制圆形的操作【废弃】
     */
    private void drawCircleMask(final Canvas canvas) {
        // Fills the whole view, then punches a hole with a CLEAR transfer mode; for a width of 900
        // the hole is centred at (450, 450) with radius 300. The transfer mode is reset so later
        // draws with mPaint are unaffected.
        canvas.save();
        canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 3, mPaint);
        mPaint.setXfermode(null);
        canvas.restore();
    }


    /**
     *  组件销毁时，终止动画
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (null != valueAnimator) {
            // Cancelling stops further updates, so no redraws are posted after the view leaves the
            // window.
            valueAnimator.cancel();
        }
    }

    /**
     *  外部调用，只要在onResume的时候调用resumeAnim()；
     *  如果想要暂停动画就去onPause()中调用pauseAnim()就可以了
     */
    public void resumeAnim() {
        if(null == valueAnimator) {
            return;
        }
        // After cancel, isStarted is false and start begins again from 0. A paused animator still
        // counts as started, so resume continues from the paused angle.
        if (!valueAnimator.isStarted()) {
            valueAnimator.start();
        } else {
            valueAnimator.resume();
        }
    }

    public void pauseAnim() {
        // Pauses only a running animator; calling it again while already paused does nothing.
        if(valueAnimator != null && valueAnimator.isRunning())
            valueAnimator.pause();
    }


}
