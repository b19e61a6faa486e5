package com.valnedor.customer.utils.gaode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 商家抽屉的 behavior: 抽屉只有"整块显示"和"隐藏"两种样子. The collapsed height is the whole sheet, so
 * collapsed and expanded look the same, and hidden moves it below the screen.
 * The sheet must be a direct child of a CoordinatorLayout with
 * app:layout_behavior="com.valnedor.customer.utils.gaode.MyBottomSheetBehavior".
 */
public class MyBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public MyBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHideable(true);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // The sheet is already measured here; its height becomes the peek height, so collapsing
        // leaves the whole sheet on screen. setPeekHeight does nothing when the height is unchanged.
        setPeekHeight(child.getMeasuredHeight());
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * Like BottomSheetBehavior.from, for a sheet whose layout_behavior is this class.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <V extends View> MyBottomSheetBehavior<V> from(@NonNull V view) {
        return (MyBottomSheetBehavior<V>) GaoDeBottomSheetBehavior.behaviorOf(view, MyBottomSheetBehavior.class);
    }
}
