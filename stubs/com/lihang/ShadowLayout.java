// Stand-in for ShadowLayout (com.lihang), which no registry serves: a FrameLayout that draws a soft shadow of a chosen colour on the chosen sides of its content.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float shadowRadius;
    private final float cornerRadius;
    private int shadowColor = Color.parseColor("#2a000000");
    private boolean leftShow = true;
    private boolean rightShow = true;
    private boolean topShow = true;
    private boolean bottomShow = true;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shadow size and corner radius are fixed here at 5dp and 4dp, and the layout's attributes
        // are ignored; the library reads both from the layout's attributes.
        shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setWillNotDraw(false);
        // Paint shadows are only drawn on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        updatePadding();
    }

    public void setmShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setLeftShow(boolean show) {
        leftShow = show;
        updatePadding();
    }

    public void setRightShow(boolean show) {
        rightShow = show;
        updatePadding();
    }

    public void setTopShow(boolean show) {
        topShow = show;
        updatePadding();
    }

    public void setBottomShow(boolean show) {
        bottomShow = show;
        updatePadding();
    }

    /** Leaves room for the shadow on each shown side; the content sits inside. */
    private void updatePadding() {
        int s = (int) shadowRadius;
        setPadding(leftShow ? s : 0, topShow ? s : 0, rightShow ? s : 0, bottomShow ? s : 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!leftShow && !rightShow && !topShow && !bottomShow) {
            return;
        }
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
