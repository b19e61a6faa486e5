/*
 * Abstract activity base that builds its content from annotations read through AnotateHelper. It
 * can wrap the layout in a LibActionBar and registers the activity with AppManager while it lives.
 * onCreate runs the subclass hooks in a fixed order: beforInit, initView, initClick, initData,
 * then the annotated ActivityCommentInit.onViewInit. The loading dialog and permission view are
 * created from annotations on first use. If onCreate fails, LibUtils.isCanThrowException decides
 * between rethrowing the error and reporting it through LibCrashHelper before finishing the
 * activity.
 */
package com.valnedor.liblibrary.ui.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.Observer;

import com.valnedor.liblibrary.anotate.AnotateHelper;
import com.valnedor.liblibrary.anotate.BindLoading;
import com.valnedor.liblibrary.click.LibDoubleClickListener;
import com.valnedor.liblibrary.crash.LibCrashHelper;
import com.valnedor.liblibrary.mvvm.BaseViewModel;
import com.valnedor.liblibrary.ui.AppManager;
import com.valnedor.liblibrary.ui.loading.LibLoadingDialogView;
import com.valnedor.liblibrary.ui.loading.LoadingDialogView;
import com.valnedor.liblibrary.ui.permission.PermissonView;
import com.valnedor.liblibrary.ui.widget.action.ActionConfig;
import com.valnedor.liblibrary.ui.widget.action.LibActionBar;
import com.valnedor.liblibrary.utils.LibUtils;
import com.valnedor.liblibrary.utils.LogUtils;
import com.weikaiyun.fragmentation.SupportActivity;

@BindLoading(LibLoadingDialogView.class)
public abstract class BaseActivity extends SupportActivity implements View.OnClickListener {

    protected LibActionBar actionBar;
    private LibDoubleClickListener clickListener;
    private LoadingDialogView loadingDialogView;
    private PermissonView permisonView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The restore hook runs before any setup, and its exceptions are swallowed so that
        // creation still goes on.
        if (savedInstanceState != null) {
            try {
                onCreateToSaveInstanceState(savedInstanceState);
            } catch (Exception e) {

            }
        }
        ActivityCommentInit init = null;
        try {
            LogUtils.d(getClass().getName() + " ==> " + "onCreate");
            // If the lookup or init.init throws, the error is reported and onViewInit is skipped.
            init = AnotateHelper.getActivityInit(getClass());
            if (init != null) {
                init.init(BaseActivity.this);
            }

        } catch (Exception e) {
            init = null;
            LibCrashHelper.crash(e);
        }
        try {
            LibUtils.init(this, false, false);

            int layoutId = AnotateHelper.getLayoutId(getClass());
            // With a layout id of 0, no content view is set here, but the hooks below still run.
            if (layoutId != 0) {
                ActionConfig actionConfig = AnotateHelper.getActionConfig(getClass());
                if (actionConfig.actionNead) {
                    // actionBar is set only on this path; otherwise it stays null, and every
                    // action bar helper below does nothing.
                    actionBar = new LibActionBar(this);
                    actionBar.addMainView(AnotateHelper.getLayoutId(getClass()));

                    // The back button goes through a LibDoubleClickListener to leftClick, which
                    // finishes the activity unless overridden.
                    actionBar.setBackClickListeler(new LibDoubleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            leftClick();
                        }
                    }));
                    actionBar.setActionTitle(actionConfig.actionTitle);
                    actionBar.setActionBack(actionConfig.actionBackground);
                    actionBar.setActionTitleColor(actionConfig.actionTitleColor);
                    actionBar.setBackImge(actionConfig.actionBackImage);

                    actionBar.setRightTxtAndColor(actionConfig.actionRightTxt, actionConfig.actionRightTxtColor);
                    actionBar.setRightImage(actionConfig.actionRightImage);
                    // A right-side click listener is attached only when right text or a right
                    // image is configured.
                    if (actionConfig.actionRightTxt != 0 || actionConfig.actionRightImage != 0) {
                        actionBar.setRightClickListener(new LibDoubleClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rightClick(v);
                            }
                        }));
                    }
                    setContentView(actionBar);
                } else {
                    setContentView(layoutId);
                }
            }
            // Registered here and removed in onDestroy, so AppManager holds the activity only
            // while it is alive.
            AppManager.get().addActivity(BaseActivity.this);
            // Created before the hooks so that setOnClickListener calls in initView or initClick
            // get a real listener.
            clickListener = new LibDoubleClickListener(this);

            beforInit();
            initView();
            initClick();
            initData();

            if (init != null) {
                init.onViewInit(BaseActivity.this);
            }
        } catch (Exception e) {
            // Either rethrows to crash, or reports the error and closes the activity so it does
            // not stay half built.
            if (LibUtils.isCanThrowException()) {
                throw e;
            } else {
                LibCrashHelper.crash(e);
                finish();
            }
        }
    }

    protected void beforInit() {

    }

    protected void initClick() {

    }

    protected void initData() {

    }

    protected abstract void initView();

    /**
     * Called only when there is saved state; the default just logs the class name.
     */
    protected void onCreateToSaveInstanceState(@Nullable Bundle savedInstanceState) {
        Log.e("LOG_TAG", "onCreateToSaveInstanceState ==> " + getClass().getName());
    }

    /**
     * 解决了任何类型的点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

    }

    protected void setActBarBackgroundColor(int backgroundcolor) {
        if (actionBar != null) {
            actionBar.setActBarBackgroundColor(backgroundcolor);
        }
    }

    protected void setActionTitle(String title) {
        if (actionBar != null) {
            actionBar.setActionTitle(title);
        }
    }

    protected int getActionHeight() {
        if (actionBar != null) {
            return actionBar.getActionHeight();
        }
        // Without an action bar, callers get 0 and can treat the content as starting at the top.
        return 0;
    }

    public void setRightImage(int src) {
        if (actionBar != null) {
            actionBar.setRightImage(src);
        }
    }

    protected void setActionRightTxt(@StringRes int srcTxt) {
        if (actionBar != null) {
            actionBar.setRightTxt(srcTxt);
        }
    }

    protected void setActionRightTxt(String srcTxt) {
        if (actionBar != null) {
            actionBar.setRightTxt(srcTxt);
        }
    }

    protected void setFbTitle(String text) {
        if (actionBar != null) {
            actionBar.setFbTitle(text);
        }
    }

    public void showGuidePop(View view, int layoutType) {

    }

    protected void addTopView(View view) {
        if (actionBar != null) {
            actionBar.addTopView(view);
        }
    }

    protected void leftClick() {
        finish();
    }

    protected void rightClick(View v) {

    }

    /**
     * A missing view id gives null, which the overload below ignores.
     */
    protected void setOnClickListener(int resId) {
        setOnClickListener(findViewById(resId));
    }

    protected void setOnClickListener(final View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(getClass().getName() + " ==> " + "onDestroy");

        // Unregistered after super.onDestroy, and exceptions from onBaseDestroy are swallowed so
        // they cannot break teardown.
        AppManager.get().removeActivity(BaseActivity.this);

        try {
            onBaseDestroy();
        } catch (Exception e) {

        }
    }

    protected void onBaseDestroy() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only if getPermision has already created the permission view.
        if (permisonView != null) {
            permisonView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Created on first use from the annotated class and initialized once with this activity. Later
     * calls return the same instance.
     */
    public LoadingDialogView getLoading() {
        if (loadingDialogView == null) {
            loadingDialogView = AnotateHelper.getLoadingView(getClass());
            loadingDialogView.initLoading(null, this);
        }
        return loadingDialogView;
    }

    public PermissonView getPermision() {
        if (permisonView == null) {
            permisonView = AnotateHelper.getPermissionView(getClass());
            permisonView.initPermision(BaseActivity.this);
        }
        return permisonView;
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(getClass().getName() + " ==> " + "onResume");
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(getClass().getName() + " ==> " + "onPause");
    }

    /**
     * 注册viewModel默认加载框
     */
    protected void registerLoadingViewModel(BaseViewModel viewModel) {
        // Observed with this activity as lifecycle owner: true shows the shared loading dialog and
        // false hides it.
        viewModel.loaddingState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                if (isShow) {
                    getLoading().showLoading(null);
                } else {
                    getLoading().hindLoading(null);
                }
            }
        });
    }
}
