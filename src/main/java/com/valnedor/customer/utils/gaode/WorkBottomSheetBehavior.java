package com.valnedor.customer.utils.gaode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * 工作抽屉的 behavior: collapsed shows only the sheet's first child (the header with today's job
 * cards), dragging up expands it to show the whole sheet, and dragging it down past collapsed
 * hides it.
 * The sheet must be a direct child of a CoordinatorLayout with
 * app:layout_behavior="com.valnedor.customer.utils.gaode.WorkBottomSheetBehavior".
 */
public class WorkBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public WorkBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHideable(true);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // The header is measured along with the sheet, so its height is known here. A sheet that
        // is not a ViewGroup, or has no child, keeps the default peek height.
        if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
            View header = ((ViewGroup) child).getChildAt(0);
            setPeekHeight(header.getMeasuredHeight() + child.getPaddingTop());
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * Like BottomSheetBehavior.from, for a sheet whose layout_behavior is this class.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <V extends View> WorkBottomSheetBehavior<V> from(@NonNull V view) {
        return (WorkBottomSheetBehavior<V>) GaoDeBottomSheetBehavior.behaviorOf(view, WorkBottomSheetBehavior.class);
    }
}
