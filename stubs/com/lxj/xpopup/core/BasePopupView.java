// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: base popup; inflates its content and shows it in a Dialog (or on the activity's decor view in view mode).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.lxj.xpopup.impl.FullScreenPopupView;

public abstract class BasePopupView extends FrameLayout {
    private static final int STATUS_DISMISS = 0;
    private static final int STATUS_SHOWING = 1;
    private static final int STATUS_SHOW = 2;
    private static final int STATUS_DISMISSING = 3;

    private static final int KIND_CENTER = 0;
    private static final int KIND_BOTTOM = 1;
    private static final int KIND_FULL = 2;
    private static final int KIND_POSITION = 3;
    private static final int KIND_ATTACH = 4;

    private static final int SHADOW_COLOR = 0x7F000000;

    /** Options set by XPopup.Builder; a popup shown without a builder uses the defaults. */
    public PopupInfo popupInfo;

    private final FrameLayout contentContainer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int status = STATUS_DISMISS;
    private boolean created;
    private Dialog hostDialog;
    private ViewGroup hostParent;

    public BasePopupView(Context context) {
        super(context);
        popupInfo = new PopupInfo();
        contentContainer = new ContentFrame(context);
        addView(contentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Layout inflated into the popup before onCreate(); 0 means none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, right after the content has been inflated. */
    protected void onCreate() {
    }

    /** Runs each time the popup has been put on screen. */
    protected void onShow() {
    }

    /** Runs each time the popup has been taken off the screen. */
    protected void onDismiss() {
    }

    /** Largest content width in pixels; 0 means no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Largest content height in pixels; 0 means no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Fixed content width in pixels; 0 means measured from the content. */
    protected int getPopupWidth() {
        return 0;
    }

    /** The container that holds the popup's content. */
    protected ViewGroup getPopupContentView() {
        return contentContainer;
    }

    public boolean isShow() {
        return status == STATUS_SHOWING || status == STATUS_SHOW;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return this;
        }
        if (status == STATUS_SHOWING || status == STATUS_SHOW) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return this;
        }
        status = STATUS_SHOWING;
        applyContentLayout();
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId > 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, contentContainer, true);
            }
            onCreate();
            if (status != STATUS_SHOWING) {
                // dismissed from inside onCreate()
                return this;
            }
        }
        attachToHost(activity);
        status = STATUS_SHOW;
        // With nothing animated, onShow runs as soon as the popup is attached. The library calls
        // it only after its show animation has finished.
        onShow();
        focusFirstEditText();
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        if (status != STATUS_SHOW && status != STATUS_SHOWING) {
            return;
        }
        // The content is taken off the screen at once, and onDismiss runs straight after. The
        // library first plays a dismiss animation and runs onDismiss when that animation ends.
        status = STATUS_DISMISSING;
        hideSoftInput();
        if (hostParent != null) {
            hostParent.removeView(this);
            hostParent = null;
        }
        if (hostDialog != null && hostDialog.isShowing()) {
            hostDialog.dismiss();
        }
        status = STATUS_DISMISS;
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (popupInfo.isDestroyOnDismiss && hostDialog != null) {
            detachFromParent();
            hostDialog = null;
        }
    }

    private int kind() {
        if (this instanceof FullScreenPopupView || this instanceof ImageViewerPopupView) {
            return KIND_FULL;
        }
        if (this instanceof BottomPopupView) {
            return KIND_BOTTOM;
        }
        if (this instanceof AttachPopupView) {
            return KIND_ATTACH;
        }
        if (this instanceof PositionPopupView) {
            return KIND_POSITION;
        }
        return KIND_CENTER;
    }

    private void applyContentLayout() {
        LayoutParams lp;
        switch (kind()) {
            case KIND_FULL:
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                break;
            // Bottom popups here are only pinned to the bottom edge and cannot be dragged down to
            // close, unlike the library's bottom popups.
            case KIND_BOTTOM:
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                break;
            case KIND_ATTACH:
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.START);
                break;
            case KIND_POSITION:
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        popupInfo.positionByWindowCenter ? Gravity.CENTER
                                : Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            default:
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
                break;
        }
        contentContainer.setLayoutParams(lp);
        // hasBlurBg gives only the same dim colour as hasShadowBg in this stub; the library blurs
        // the screen behind the popup instead.
        boolean dim = popupInfo.hasShadowBg || popupInfo.hasBlurBg;
        setBackgroundColor(dim ? SHADOW_COLOR : Color.TRANSPARENT);
    }

    private void attachToHost(Activity activity) {
        if (popupInfo.isViewMode && activity != null) {
            if (hostDialog != null) {
                if (hostDialog.isShowing()) {
                    hostDialog.dismiss();
                }
                hostDialog = null;
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            detachFromParent();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            hostParent = decor;
            setFocusableInTouchMode(true);
            if (popupInfo.isRequestFocus) {
                requestFocus();
            }
            return;
        }
        if (hostDialog == null) {
            detachFromParent();
            hostDialog = createDialog(activity != null ? activity : getContext());
            hostDialog.setContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Window window = hostDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            int adjust = popupInfo.moveUpToKeyboard
                    ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
            int state = popupInfo.autoOpenSoftInput
                    ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            window.setSoftInputMode(adjust | state);
        }
        hostDialog.show();
        if (window != null) {
            WindowInsetsControllerCompat controller =
                    WindowCompat.getInsetsController(window, window.getDecorView());
            controller.setAppearanceLightStatusBars(popupInfo.isLightStatusBar);
            controller.setAppearanceLightNavigationBars(popupInfo.isLightNavigationBar);
        }
    }

    private Dialog createDialog(Context context) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                if (popupInfo.dismissOnBackPressed) {
                    BasePopupView.this.dismiss();
                }
            }
        };
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                // the window went away without dismiss() (e.g. the activity closed)
                if (hostDialog == dialog && status == STATUS_SHOW && !dialog.isShowing()) {
                    BasePopupView.this.dismiss();
                }
            }
        });
        return dialog;
    }

    private void detachFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private void focusFirstEditText() {
        if (!popupInfo.autoFocusEditText) {
            return;
        }
        EditText editText = findEditText(contentContainer);
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        if (popupInfo.autoOpenSoftInput) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && status == STATUS_SHOW) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()
                    && popupInfo.dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            boolean inside = x >= contentContainer.getLeft() && x < contentContainer.getRight()
                    && y >= contentContainer.getTop() && y < contentContainer.getBottom();
            if (!inside) {
                performClick();
            }
        }
        // the popup takes every touch that its content did not use
        return true;
    }

    /** A click on the popup itself is a click outside its content. */
    @Override
    public boolean performClick() {
        super.performClick();
        if (status == STATUS_SHOW && popupInfo.dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (kind() == KIND_ATTACH) {
            placeNextToAnchor();
        }
    }

    /** Puts attached content below its anchor, or above it when there is no room below. */
    private void placeNextToAnchor() {
        int cw = contentContainer.getMeasuredWidth();
        int ch = contentContainer.getMeasuredHeight();
        int width = getWidth();
        int height = getHeight();
        int[] me = new int[2];
        getLocationOnScreen(me);
        int anchorLeft;
        int anchorTop;
        int anchorBottom;
        View anchor = popupInfo.atView;
        if (anchor == null && popupInfo.touchPoint == null) {
            anchor = popupInfo.watchView;
        }
        if (anchor != null) {
            int[] a = new int[2];
            anchor.getLocationOnScreen(a);
            anchorLeft = a[0] - me[0];
            anchorTop = a[1] - me[1];
            anchorBottom = anchorTop + anchor.getHeight();
        } else if (popupInfo.touchPoint != null) {
            anchorLeft = (int) popupInfo.touchPoint.x - me[0];
            anchorTop = (int) popupInfo.touchPoint.y - me[1];
            anchorBottom = anchorTop;
        } else {
            anchorLeft = (width - cw) / 2;
            anchorTop = (height - ch) / 2;
            anchorBottom = anchorTop;
            contentContainer.layout(anchorLeft, anchorTop, anchorLeft + cw, anchorTop + ch);
            return;
        }
        int x = Math.max(0, Math.min(anchorLeft, width - cw));
        int y = anchorBottom;
        if (y + ch > height && anchorTop - ch >= 0) {
            y = anchorTop - ch;
        }
        y = Math.max(0, Math.min(y, height - ch));
        contentContainer.layout(x, y, x + cw, y + ch);
    }

    /** Content holder that applies the popup's fixed and maximum sizes. */
    private final class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, getPopupWidth(), getMaxWidth()),
                    limit(heightMeasureSpec, 0, getMaxHeight()));
        }

        private int limit(int spec, int fixed, int max) {
            int size = MeasureSpec.getSize(spec);
            int mode = MeasureSpec.getMode(spec);
            if (fixed > 0) {
                int s = mode == MeasureSpec.UNSPECIFIED ? fixed : Math.min(fixed, size);
                return MeasureSpec.makeMeasureSpec(s, MeasureSpec.EXACTLY);
            }
            if (max > 0 && (mode == MeasureSpec.UNSPECIFIED || max < size)) {
                return MeasureSpec.makeMeasureSpec(max,
                        mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
            return spec;
        }
    }
}
