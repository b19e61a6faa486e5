/*
 * Draws a map pin, a filled circle on top of a short pillar, and animates it in two ways. A
 * Handler on the main looper drives a ripple: each message grows a white ring inside the circle
 * and re-posts itself. onDraw reads that shared radius to decide whether to draw the ring and
 * which colour the centre dot takes. Window attach and detach pause and resume the loop through a
 * saved flag. transactionAnimWithMarker separately bounces the whole view with translationY,
 * guarded by a flag so bounces never overlap.
 */
package com.valnedor.map.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.valnedor.liblibrary.utils.ResourceUtils;
import com.valnedor.map.R;

public class PointMarkerView extends View {

    private Context mContect;
    private int mRectWidth;//绘制矩形宽度
    private int mRectHeight;//绘制矩形高度

    private Paint mBitmapPaint;//绘制矩形
    private Paint mTopCirclePaint;//大圆画笔
    private Paint mTopSmallCirclePaint;//小圆画笔
    private Paint mTopCircleAnimPaint;//动画扩散效果画笔

    private int mTopCircleMaxRadius; //最外圆最大半径
    private int mTopSmallCircleRadius; //最小圆半径

    /**
     * Ring radius in px, where 0 means no ring; the handler advances it, onDraw reads it and
     * stopLoadingAnima resets it.
     */
    private int mTopCircleAnimaRadius; //扩散动画当前半径
    private int mainColor; //主体颜色
    /**
     * Intrinsic size computed in init; onDraw positions every shape from these, not from the
     * measured width and height.
     */
    private int mWidth;
    private int mHeight;
    private final static int MSG_TOP_DRAW = 0;
    private DrawTimingThread drawTimingThread;//定时绘制Handler
    /**
     * True while a bounce runs; cleared only when the fall animator ends.
     */
    private boolean isAnimStart;//动画是否开始
    /**
     * Filled from hasMessages in onDetachedFromWindow and consumed in onAttachedToWindow.
     */
    private boolean mRippleWasRunning;//脱离窗口时扩散动画是否在运行
    /**
     * Ripple growth per tick, in px (1dp).
     */
    private int topIntervalDistance;//扩散动画间隔

    public PointMarkerView(Context context) {
        this(context, null);
    }

    public PointMarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContect = context;
        init(context, attrs);
    }

    //开始扩散动画
    public void startLoadingAnima() {
        if (null != drawTimingThread) {
            // Posts an immediate tick; from then on the handler keeps the loop going by itself.
            drawTimingThread.sendEmptyMessage(MSG_TOP_DRAW);
        }
    }

    //结束动画
    public void stopLoadingAnima() {
        if (null != drawTimingThread) {
            drawTimingThread.removeMessages(MSG_TOP_DRAW);
        }
        // Clearing the flag keeps a later re-attach from restarting the ripple, and radius 0 makes
        // onDraw skip the ring and paint the dot white.
        mRippleWasRunning = false;
        mTopCircleAnimaRadius = 0;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRippleWasRunning && null != drawTimingThread) {
            mRippleWasRunning = false;
            drawTimingThread.sendEmptyMessage(MSG_TOP_DRAW);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != drawTimingThread) {
            // A pending tick means the ripple loop was live, so remember that before stopping it,
            // then let it keep running no longer while detached.
            mRippleWasRunning = drawTimingThread.hasMessages(MSG_TOP_DRAW);
            drawTimingThread.removeMessages(MSG_TOP_DRAW);
        }
        super.onDetachedFromWindow();
    }

    //标点跳动动画
    public ObjectAnimator transactionAnimWithMarker() {
        // Returns null without animating when the view isn't VISIBLE or a bounce is already in
        // progress, so callers must null-check.
        if (PointMarkerView.this.getVisibility() != VISIBLE) return null;
        if (isAnimStart) return null;
        isAnimStart = true;
        // Both animators capture the current translationY, so the view rises 20dp from wherever it
        // sits and lands back exactly there.
        ObjectAnimator topAnimation = ObjectAnimator.ofFloat(PointMarkerView.this, "translationY", PointMarkerView.this.getTranslationY(), PointMarkerView.this.getTranslationY() - ResourceUtils.dip2px(20));
        ObjectAnimator downAnimation = ObjectAnimator.ofFloat(PointMarkerView.this, "translationY", PointMarkerView.this.getTranslationY() - ResourceUtils.dip2px(20), PointMarkerView.this.getTranslationY());
        topAnimation.setInterpolator(new DecelerateInterpolator());
        topAnimation.setDuration(400);
        downAnimation.setInterpolator(new AccelerateInterpolator());
        downAnimation.setDuration(200);
        AnimatorSet as = new AnimatorSet();
        // Rise takes 400 ms decelerating, then the fall takes 200 ms accelerating, 600 ms in all.
        as.play(topAnimation).before(downAnimation);
        as.start();
        downAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimStart = false;
            }
        });
        // The fall animator is returned so callers can hook the same end point at which
        // isAnimStart is cleared.
        return downAnimation;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All shapes share the x centre mWidth/2, and the pillar's bottom edge sits at mHeight/2,
        // so the pin tip lands on the view's centre with the circle touching the top edge.
        super.onDraw(canvas);
        //绘制最大圆
        canvas.drawCircle(mWidth / 2, mHeight / 2 - mRectHeight - mTopCircleMaxRadius,
                mTopCircleMaxRadius, mTopCirclePaint);
        //绘制开始扩散圆圈
        if (mTopCircleAnimaRadius != 0 && mTopCircleAnimaRadius > mTopSmallCircleRadius) {
            // The ring appears only once it outgrows the centre dot; meanwhile the dot turns
            // mainColor to stand out on the white ring, otherwise it is white on the mainColor
            // circle.
            canvas.drawCircle(mWidth / 2, mHeight / 2 - mRectHeight - mTopCircleMaxRadius,
                    mTopCircleAnimaRadius,
                    mTopCircleAnimPaint);
            mTopSmallCirclePaint.setColor(mainColor);
        } else {
            mTopSmallCirclePaint.setColor(Color.WHITE);
        }
        //绘制实心点
        canvas.drawCircle(mWidth / 2, mHeight / 2 - mRectHeight - mTopCircleMaxRadius,
                mTopSmallCircleRadius,
                mTopSmallCirclePaint);
        //绘制中心矩形
        canvas.drawRect(mWidth / 2 - mRectWidth / 2, mHeight / 2 - mRectHeight,
                mWidth / 2 + mRectWidth / 2,
                mHeight / 2, mBitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);  //测量模式
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);  //推荐大小

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //宽度
        if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED) { //当控件布局为“wrap_content”时，设置为默认宽度。
            // wrap_content or unspecified takes the intrinsic size from init; an exact spec
            // overrides it, though onDraw still lays out by mWidth and mHeight.
            width = mWidth;
        } else {
            width = widthSpecSize;//父控件给予的推荐大小
        }

        //高度
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) { //当控件高度为wrap_content时
            height = mHeight;
        } else {
            height = heightSpecSize;
        }

        //保存自定义控件宽高
        setMeasuredDimension(width, height);
    }

    private void init(Context context, AttributeSet attrs) {
        // Bound to the main looper, so ticks and their invalidate calls run on the UI thread.
        drawTimingThread = new DrawTimingThread(Looper.getMainLooper());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PointMarkerView);
        mTopCircleMaxRadius = typedArray.getDimensionPixelSize(R.styleable.PointMarkerView_radius_big_circle, ResourceUtils.dip2px(12));
        mainColor = typedArray.getColor(R.styleable.PointMarkerView_main_color, 0xff3cbca3);
        mTopSmallCircleRadius = typedArray.getDimensionPixelSize(R.styleable.PointMarkerView_radius_center_circle, ResourceUtils.dip2px(3));
        // These two defaults are raw pixels, unlike the dp-converted circle defaults above.
        mRectWidth = typedArray.getDimensionPixelSize(R.styleable.PointMarkerView_pillar_width, 4);
        mRectHeight = typedArray.getDimensionPixelSize(R.styleable.PointMarkerView_pillar_height, 14);
        typedArray.recycle();
        // E.g. radius 24px and pillar 14px give 48 wide and (48+14)*2 = 124 tall, so the pillar
        // spans y 48 to 62 and the circle centre is at y 24.
        mWidth = 2 * mTopCircleMaxRadius;
        mHeight = (mTopCircleMaxRadius * 2 + mRectHeight) * 2; //上半部分绘制图形，整体高度为其两倍
        mTopCirclePaint = new Paint();
        mTopCirclePaint.setColor(mainColor);
        mTopCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTopSmallCirclePaint = new Paint();
        mTopSmallCirclePaint.setColor(Color.WHITE);
        mTopSmallCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mBitmapPaint = new Paint();
        mBitmapPaint.setColor(mainColor);
        mBitmapPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mTopCircleAnimPaint = new Paint();
        mTopCircleAnimPaint.setColor(Color.WHITE);
        topIntervalDistance = ResourceUtils.dip2px(1);//扩散动画间隔
    }

    /**
     * This is a Handler on the main looper, not a thread. Each MSG_TOP_DRAW advances the ripple
     * and re-posts itself every 100 ms until stopLoadingAnima removes it, or the view is detached
     * (it resumes on re-attach).
     */
    private class DrawTimingThread extends Handler {
        public DrawTimingThread(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == MSG_TOP_DRAW) {
                    // Grows one step until it reaches R minus two steps, then restarts just
                    // outside the dot. E.g. step 3, R 36, dot 9: 12, 15, and so on up to 30, then
                    // back to 12, so one cycle is 7 ticks, about 700 ms.
                    if (mTopCircleAnimaRadius < (mTopCircleMaxRadius - topIntervalDistance * 2)) {
                        mTopCircleAnimaRadius += topIntervalDistance;
                    } else {
                        mTopCircleAnimaRadius = mTopSmallCircleRadius + topIntervalDistance;
                    }
                    // Clearing pending ticks before re-posting keeps at most one scheduled, even
                    // after repeated startLoadingAnima calls.
                    drawTimingThread.removeMessages(MSG_TOP_DRAW);
                    drawTimingThread.sendEmptyMessageDelayed(MSG_TOP_DRAW, 100);
                    invalidate();
                }
            } catch (Exception e) {
                // A failure here is only logged; if it happens before the re-post, no further tick
                // is scheduled and the ripple stops.
                Log.e("tag1234", "point marker view error :" + msg);
            }

        }
    }
}
