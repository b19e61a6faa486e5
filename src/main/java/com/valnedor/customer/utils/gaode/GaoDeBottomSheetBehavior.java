package com.valnedor.customer.utils.gaode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;

/**
 * 首页抽屉的 behavior, 仿高德地图首页底部面板: 面板内容(MapDrawManager 切换的各个 view)会整体替换.
 * The sheet must be a direct child of a CoordinatorLayout with
 * app:layout_behavior="com.valnedor.customer.utils.gaode.GaoDeBottomSheetBehavior".
 * States are the material ones: 3 expanded, 4 collapsed, 5 hidden, 6 half expanded.
 */
public class GaoDeBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * The sheet, known after its first layout.
     */
    private WeakReference<V> sheetRef;

    public GaoDeBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        sheetRef = new WeakReference<>(child);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * 父布局(面板本身)是否跟随手指滑动. Panels whose content scrolls by itself (lists) turn it off, so
     * drags and nested scrolls stay inside the content; the sheet then moves only through setState.
     */
    public void setFather_sliding(boolean father_sliding) {
        setDraggable(father_sliding);
    }

    /**
     * 面板内容替换后调用: lays the sheet out again, so its height follows the new content and the
     * nested scrolling child is looked up in the new content instead of the removed one.
     */
    public void reset() {
        V sheet = sheetRef == null ? null : sheetRef.get();
        if (sheet != null) {
            sheet.requestLayout();
        }
    }

    /**
     * Like BottomSheetBehavior.from, for a sheet whose layout_behavior is this class.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <V extends View> GaoDeBottomSheetBehavior<V> from(@NonNull V view) {
        return (GaoDeBottomSheetBehavior<V>) behaviorOf(view, GaoDeBottomSheetBehavior.class);
    }

    /**
     * The from methods of the behaviors in this package: view must be a direct child of a
     * CoordinatorLayout, and its behavior an instance of type.
     */
    static <B> B behaviorOf(View view, Class<B> type) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!type.isInstance(behavior)) {
            throw new IllegalArgumentException("The view is not associated with " + type.getSimpleName());
        }
        return type.cast(behavior);
    }
}
