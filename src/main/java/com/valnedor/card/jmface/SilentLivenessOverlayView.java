/*
 * Draws the circular face mask over the camera preview, with two ring bitmaps that rotate in
 * opposite directions. buildPath sets mRectF to the inner 80% of the view and adds a circle as
 * wide as it; cemterF is a square of the same width, centred on mRectF. getMaskBounds rounds
 * mRectF for cropping, and onDraw draws both rings into cemterF, rotated by mDegress and
 * -mDegress.
 */
package com.valnedor.card.jmface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.valnedor.card.R;

/**
 * 自定义界面
 */
public class SilentLivenessOverlayView extends AbstractOverlayView {

    public SilentLivenessOverlayView(Context context) {
        super(context);
    }

    public SilentLivenessOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SilentLivenessOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set by buildPath and read by getMaskBounds and drawBitmapCircle, so buildPath must run
     * before either of them.
     */
    private RectF mRectF = new RectF();
    private RectF cemterF = new RectF();

    @Override
    protected void buildPath(final Path path, final int width, final int height) {

        mRectF.set(0.1f * width, 0.1f * height,
                0.9f * width, 0.9f * height);

        // For example, a 1000x2000 view gives mRectF 100..900 by 200..1800; the offset is
        // (1600-800)/2=400, so cemterF spans 600..1400, an 800x800 square.
        cemterF.set(mRectF.left, mRectF.top + (mRectF.height() - mRectF.width()) / 2,
                mRectF.right, mRectF.bottom - (mRectF.height() - mRectF.width()) / 2);

        // The circle's radius is half of mRectF's width, so the circle is inscribed in cemterF.
        path.addCircle(mRectF.centerX(), mRectF.centerY(), mRectF.width() / 2f, Path.Direction.CCW);
    }

    @Override
    public Rect getMaskBounds() {

        Rect rect = new Rect();
        // The bounds cover the whole rectangle, not just the circle.
        mRectF.round(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBitmapCircle(canvas);
    }

    private void drawBitmapCircle(Canvas canvas) {
        //TODO 这里做了图片缓存，如果你要动态更换图片，这里需要改动
        if (mInnerCircleBitmap == null) {
            // Both bitmaps are scaled once, on the first draw, to cemterF's size at that moment,
            // and are then cached.
            int scale = (int) cemterF.height();
            mInnerCircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_checkface_innercircle);
            mInnerCircleBitmap = Bitmap.createScaledBitmap(mInnerCircleBitmap, scale, scale, true);
        }
        if (mOutCircleBitmap == null) {
            int scale2 = (int) cemterF.width();
            mOutCircleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_checkface_outcircle);
            mOutCircleBitmap = Bitmap.createScaledBitmap(mOutCircleBitmap, scale2, scale2, true);
        }

        int left = (getWidth() - mInnerCircleBitmap.getWidth()) / 2;
        int top = (getTop() - mInnerCircleBitmap.getHeight()) / 2;

        canvas.save();
        // Equal and opposite rotations about the mask centre make the two rings turn against each
        // other.
        canvas.rotate(mDegress, mRectF.centerX(), mRectF.centerY());
        canvas.drawBitmap(mInnerCircleBitmap, null, cemterF, mPaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(-mDegress, mRectF.centerX(), mRectF.centerY());
        canvas.drawBitmap(mOutCircleBitmap, null, cemterF, mPaint);
        canvas.restore();

    }
}
