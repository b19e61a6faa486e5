/*
 * Base fragment that inflates its layout from an annotation on the subclass and runs a fixed chain
 * of init hooks. The chain runs at once in onCreateView or, when neadLaze returns true, later
 * through lazyLoad, once the activity is created and the fragment is visible to the user. The root
 * view is built once and reused when the view is recreated; then showAfterCreateAgain runs instead
 * of the chain. Loading and permission helpers are made on first use, from the subclass
 * annotation, the host BaseActivity or a library default. Permission results are forwarded to the
 * permission helper.
 */
package com.valnedor.liblibrary.ui.fmt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.valnedor.liblibrary.anotate.AnotateHelper;
import com.valnedor.liblibrary.anotate.BindLoading;
import com.valnedor.liblibrary.anotate.BindPermission;
import com.valnedor.liblibrary.click.LibDoubleClickListener;
import com.valnedor.liblibrary.crash.LibCrashHelper;
import com.valnedor.liblibrary.ui.act.BaseActivity;
import com.valnedor.liblibrary.ui.loading.LibLoadingDialogView;
import com.valnedor.liblibrary.ui.loading.LoadingDialogView;
import com.valnedor.liblibrary.ui.permission.LibPermissionView;
import com.valnedor.liblibrary.ui.permission.PermissonView;
import com.valnedor.liblibrary.utils.LibUtils;
import com.valnedor.liblibrary.utils.LogUtils;
import com.weikaiyun.fragmentation.SupportFragment;

/**
 * 基础的Fragment
 */
public abstract class BaseFragment extends SupportFragment implements View.OnClickListener {

    /**
     * Inflated once and kept across onDestroyView, so views found during init stay the ones shown
     * when the fragment's view is recreated.
     */
    protected View mRootView;
    private LibDoubleClickListener clickListener;
    protected FragmentActivity mContext;

    private FragmentIniCallback fragmentIniCallback;

    public void setFragmentIniCallback(FragmentIniCallback fragmentIniCallback) {
        this.fragmentIniCallback = fragmentIniCallback;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(getClass().getName() + "   => onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(getClass().getName() + "   => onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(getClass().getName() + "   => onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(getClass().getName() + "   => onDestroy");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(getClass().getName() + "   => onCreate");
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host is not a FragmentActivity.
        mContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            LogUtils.d(getClass().getName() + "   => onCreateView");
            if (mRootView == null) {
                // Inflated without a parent, so the root's XML layout parameters are not resolved
                // against a container.
                mRootView = inflater.inflate(AnotateHelper.getLayoutId(getClass()), null);
                mRootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // If onTouch returns true, touches on the root view are consumed. The
                        // default false lets them pass on.
                        return BaseFragment.this.onTouch();
                    }
                });
                clickListener = new LibDoubleClickListener(this);
                // Non-lazy order: initBeforView, initView, initClick, initData, initAfterView,
                // then the callback. The lazy path in lazyLoad runs only initView, initData and
                // initClick, in that order.
                if (!neadLaze()) {
                    initBeforView();
                    initView();
                    initClick();
                    initData();
                    initAfterView();
                    isToCreateView = true;
                    if (fragmentIniCallback != null) {
                        fragmentIniCallback.iniSuccess();
                    }
                }
            } else {
                // For a reused root view the init chain is skipped. showAfterCreateAgain runs, but
                // only if the chain finished earlier.
                if (isToCreateView) { // 如果创建过
                    showAfterCreateAgain();
                }
            }
            // 因为共用了Fragment视图，所要要把之前的影藏掉
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                // endViewTransition clears a pending exit transition that would keep the view tied
                // to its old parent. That lets removeView detach it before it is returned for the
                // new container.
                parent.endViewTransition(mRootView);
                parent.removeView(mRootView);
            }
        } catch (Exception e) {
            // Errors either propagate or go to the crash helper. In the second case mRootView is
            // returned as it is, possibly null.
            if (LibUtils.isCanThrowException()) {
                throw e;
            } else {
                LibCrashHelper.crash(e);
            }
        }
        return mRootView;
    }

    protected boolean onTouch() {
        return false;
    }

    protected void showAfterCreateAgain() {

    }

    /**
     * Set once an init chain has run to the end; it gates showAfterCreateAgain.
     */
    protected boolean isToCreateView;

    protected abstract void initView();

    protected void initBeforView() {

    }

    protected void initAfterView() {

    }

    protected void initClick() {

    }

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
        v.setOnClickListener(clickListener);
    }

    protected <T extends View> T findViewById(int r) {
        // Searches only the cached root view, so a call before onCreateView dereferences a null
        // mRootView.
        return mRootView.findViewById(r);
    }

    protected void initData() {

    }

    /**
     * Latest user-visible hint, read by lazyLoad.
     */
    protected boolean isVisible;
    /**
     * Set in onActivityCreated. lazyLoad waits for both this and isVisible.
     */
    private boolean isPrepared;
    private boolean isFirst = true; // 过滤重复加载

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // lazyLoad is called both here and from setUserVisibleHint, because either event may come
        // last.
        isPrepared = true;
        lazyLoad();
    }

    protected boolean isFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
        // Mirrors the hint for subclasses. fragmentVisible or fragmentInVisible runs on every hint
        // call, whether or not the fragment loads lazily.
        isFragmentVisible = isVisibleToUser;
        if (isVisibleToUser) {
            fragmentVisible();
        } else {
            fragmentInVisible();
        }
    }

    protected void fragmentVisible() {

    }

    protected void fragmentInVisible() {

    }

    /**
     * 是否需要懒加载
     */
    protected boolean neadLaze() {
        return false;
    }

    /**
     * 视图初始化数据
     */
    protected void lazyLoad() {
        try {
            // Four gates in order: lazy mode on, activity created, fragment visible, not yet
            // loaded.
            if (!neadLaze()) {
                return;
            }
            if (!isPrepared || !isVisible) {
                return;
            }

            if (!isFirst) {
                return;
            }

            // Cleared before init, so a failure inside init is not retried on the next visibility
            // change.
            isFirst = false;
            initView();
            initData();
            initClick();
            isToCreateView = true;
        } catch (Exception e) {
            if (LibUtils.isCanThrowException()) {
                throw e;
            } else {
                LibCrashHelper.crash(e);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded only if getPermision has already created the helper.
        if (permissionView != null) {
            permissionView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    private LoadingDialogView loadingDialogView;

    public LoadingDialogView getLoading() {
        // Cached after the first call. Lookup order: a loading annotation on the subclass, then
        // the host BaseActivity's loading view, then a new library default.
        if (loadingDialogView == null) {
            BindLoading bindLoading = (BindLoading) getClass().getAnnotation(BindLoading.class);
            if (bindLoading == null) {
                if (mContext instanceof BaseActivity) {
                    loadingDialogView = ((BaseActivity) mContext).getLoading();
                } else {
                    loadingDialogView = new LibLoadingDialogView();
                }
            } else {
                loadingDialogView = AnotateHelper.getLoadingView(getClass());
                // Only the annotated view is initialized here, with this fragment; the activity's
                // shared view and the default get no init call from this method.
                loadingDialogView.initLoading(null, this);
            }
        }
        return loadingDialogView;
    }

    private PermissonView permissionView;

    public PermissonView getPermision() {
        if (permissionView == null) {
            BindPermission bindLoading = (BindPermission) getClass().getAnnotation(BindPermission.class);
            if (bindLoading == null) {
                if (mContext instanceof BaseActivity) {
                    permissionView = ((BaseActivity) mContext).getPermision();
                } else {
                    permissionView = new LibPermissionView();
                }
            } else {
                permissionView = AnotateHelper.getPermissionView(getClass());
                // Same lookup as getLoading, but the annotated helper is initialized with the host
                // activity.
                permissionView.initPermision(mContext);
            }
        }
        return permissionView;
    }

    public boolean canOnBackPressed() {
        return true;
    }

}
