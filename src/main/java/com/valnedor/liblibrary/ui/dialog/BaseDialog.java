/*
 * Base dialog whose layout id comes from an annotation on the subclass and is read in onCreate.
 * After setContentView, the subclass's init runs once, then initDialogData. initDialogData runs
 * again before each later show, so per-show refreshes belong there and one-time view setup belongs
 * in init. Views registered through setOnClickListener share one listener built around this
 * dialog. The window helpers change width, gravity, background, dimming and animation.
 */
package com.valnedor.liblibrary.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.valnedor.liblibrary.R;
import com.valnedor.liblibrary.anotate.AnotateHelper;
import com.valnedor.liblibrary.click.LibDoubleClickListener;
import com.valnedor.liblibrary.crash.LibCrashHelper;
import com.valnedor.liblibrary.utils.LibUtils;

/**
 * 基础的 Dialog
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the finishing-Activity check in show and for reading display metrics in setCenter.
     */
    protected Context mContext;
    /**
     * Set only after both init and initDialogData finish in onCreate. show uses it to tell a first
     * show, where onCreate already runs initDialogData, from later ones.
     */
    protected boolean isCreate;

    public BaseDialog(Context context) {
        this(context, R.style.dialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // The listener's crash callback is overridden to dismiss the dialog.
        clickListener = new LibDoubleClickListener(this) {
            @Override
            public void crash(Exception e) {
                BaseDialog.this.dismiss();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = AnotateHelper.getLayoutId(getClass());
        // A result of 0 means the subclass carries no layout annotation, so it fails here instead
        // of passing an invalid id to setContentView.
        if (id == 0) {
            throw new NullPointerException("not have @BindLayout in " + getClass().toString());
        }
        setContentView(id);
        // When LibUtils.isCanThrowException is false, a failure in init is reported to the crash
        // helper and the dialog is dismissed rather than left half-built. In that case isCreate
        // stays false.
        try {
            init();
            initDialogData();
            isCreate = true;
        } catch (Exception e) {
            if (LibUtils.isCanThrowException()) {
                throw e;
            } else {
                LibCrashHelper.crash(e);
                dismiss();
            }
        }
    }

    /**
     * 执行一些数据初始化操作
     */
    protected void initDialogData() {

    }

    @Override
    public void show() {
        // A show call on behalf of an Activity that is already finishing is dropped, so no window
        // is attached to it.
        if (mContext instanceof Activity) {
            Activity temp = (Activity) mContext;
            if (temp.isFinishing()) {
                return;
            }
        }
        // On the first show, super.show triggers onCreate, which already calls initDialogData. So
        // this branch only runs from the second show on, giving exactly one initDialogData call
        // per show.
        if(isCreate) {
            initDialogData();
        }
        super.show();
    }

    /**
     * 初始化
     */
    abstract protected void init();

    private LibDoubleClickListener clickListener;

    @Override
    public void onClick(View v) {

    }

    protected void setOnClickListener(int res) {
        setOnClickListener(findViewById(res));
    }

    protected void setOnClickListener(View v) {
        if (v == null) {
            return;
        }
        // A null view, such as one from an id missing in the layout, is ignored.
        v.setOnClickListener(clickListener);
    }

    /**
     * 设置背景透明
     **/
    protected void setTransparent() {
        if (getWindow() != null) {
            // 设置背景透明
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // 设置背景透明度为0
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // dimAmount 0 turns off the dimming of whatever lies behind the dialog.
            params.dimAmount = 0f;
            getWindow().setAttributes(params);
        }
    }

    protected void setCenter(float scale) {
        Window window = getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams attributes = window.getAttributes();
            // 适配到屏幕宽度
            attributes.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * scale);
            // The width is the screen width times scale, e.g. 1080 px at 0.75 gives 810 px, with
            // any fraction cut off by the int cast.
            window.setAttributes(attributes);
        }
    }

    /**
     * Sets outside-touch and back-key cancellation to the same value and returns this for
     * chaining.
     */
    public BaseDialog cancelable(boolean cance) {
        this.setCanceledOnTouchOutside(cance);
        this.setCancelable(cance);
        return this;
    }

    protected void setBottom() {
        Window window = getWindow();
        if (window != null) {
            // 设置显示在底部
            window.setGravity(Gravity.BOTTOM);
            // 宽度占满屏
            window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected void setMatch() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                    android.view.WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected void setBottomIn() {
        Window window = getWindow();
        if (window != null) {
            // Uses the library's dialog_bottom style as the window's animation style.
            window.setWindowAnimations(R.style.dialog_bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press landing outside the window calls hindSoft. super.onTouchEvent still runs
        // afterwards, so cancel-on-touch-outside works as configured.
        if (isShowing() && shouldcloseontouch(mContext, event)) {
            hindSoft();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void dismiss() {
        // hindSoft runs before super.dismiss, while the window is still attached.
        hindSoft();
        super.dismiss();
    }

    private boolean shouldcloseontouch(Context context, MotionEvent event) {
        // Only ACTION_DOWN counts, and the decor view must already exist, because isOutOfBounds
        // reads its size.
        return event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(context, event)
                && getWindow().peekDecorView() != null;
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The scaled window touch slop widens the bounds by a margin. With slop 8 and a 600 px
        // wide decor view, x from -8 to 608 still counts as inside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();

        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Empty hook called on outside presses and on dismiss. Subclasses can hide the soft keyboard
     * here.
     */
    protected void hindSoft() {

    }
}
