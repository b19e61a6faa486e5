/*
 * Custom view that draws a map location pin. The pin is a black disc with a white centre dot,
 * drawn at the top of the view, with a vertical black line hanging below it. All sizes come from
 * the view's width in onSizeChanged. startLoadingAnima pulses the dot and the line together,
 * redrawing on each frame.
 */
package com.valnedor.map.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomMyLocationView extends View {
    private Paint blackPaint;
    private Paint whitePaint;
    private Paint linePaint;

    private float whiteBallRadius;
    private float blackBallRadius;

    private float lineLength;

    public CustomMyLocationView(Context context) {
        super(context);

        init();
    }

    public CustomMyLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CustomMyLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        blackPaint = new Paint();
        blackPaint.setStyle(Paint.Style.FILL);
        blackPaint.setAntiAlias(true);
        blackPaint.setColor(Color.BLACK);

        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Every size is taken from the width. For w = 100: black radius 100 >> 2 = 25, white radius
     * 10, line length 55, stroke width 6. The height is never used.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        blackBallRadius = w >> 2;
        whiteBallRadius = w * 0.1f;
        lineLength = w * 0.55f;

        linePaint.setStrokeWidth(w * 0.06f);
    }

    /**
     * With w = 100, the line runs from (50, 30) down to (50, 55 + 35 = 90). It starts inside the
     * black disc, whose centre is (50, 25), so the disc drawn afterwards covers the line's top
     * end.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //绘制连接线
        canvas.drawLine(getWidth() >> 1, getWidth() * 0.3f, getWidth() >> 1, lineLength + getWidth() * 0.35f, linePaint);

        // Translating to the disc centre lets both circles be drawn at the origin. Restoring the
        // canvas undoes the translation before the next draw.
        canvas.save();
        canvas.translate(getWidth() >> 1, blackBallRadius);
        //绘制黑色大圆
        canvas.drawCircle(0, 0, blackBallRadius, blackPaint);

        //绘制白色小圆
        canvas.drawCircle(0, 0, whiteBallRadius, whitePaint);
        canvas.restore();
    }

    /**
     * Both animations read getWidth() when this is called, so a view that is not yet laid out
     * animates between zeros. Over 600 ms, with w = 100, the white radius goes 10, 20, 10 and the
     * line length goes 55, 20, 55. Both end at the values onSizeChanged set.
     */
    public void startLoadingAnima() {
        //白色小圆动画
        ValueAnimator ballAnima = ValueAnimator.ofFloat(getWidth() * 0.1f, getWidth() * 0.2f, getWidth() * 0.1f);
        ballAnima.setDuration(600);
        ballAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                whiteBallRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        //大头针连接线动画
        ValueAnimator lineAnima = ValueAnimator.ofFloat(getWidth() * 0.55f, getWidth() * 0.2f, getWidth() * 0.55f);
        lineAnima.setDuration(600);
        // This listener does not call invalidate. The line still redraws on each frame because the
        // ball animation runs in step and invalidates.
        lineAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineLength = (float) animation.getAnimatedValue();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ballAnima, lineAnima);
        animatorSet.start();
    }

}
