package com.valnedor.liblibrary.ui.loading;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnedor.liblibrary.R;
import com.valnedor.liblibrary.helper.lifecycle.LifcycleDestroyCallback;
import com.valnedor.liblibrary.helper.lifecycle.LifecycleHelper;
import com.valnedor.liblibrary.ui.dialog.LoadingDialog;
import com.valnedor.liblibrary.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * Function: loading 弹窗相关 view 这里仅仅只提供一个简单的实现
 * Function:  注册随着页面的生命周期结束的 状态
 */
public class LibLoadingDialogView implements LoadingDialogView {
    /**
     * Weak so this view does not keep a page alive after it is destroyed.
     */
    private WeakReference<Context> contextWeakReference;
    private LoadingDialog loadingDialog;
    private LifecycleHelper lifecycleHelper;
    protected OnDialogCallback callback;

    @Override
    public void initLoading(Bundle bundle, Context context) {
        loadingUiDestroy(null);
        contextWeakReference = new WeakReference<>(context);
        lifecycleHelper = new LifecycleHelper(context);
        // Registers the destroy callback. Calling initLoading again drops the old dialog and
        // replaces both the helper and the context.
        initLifecycle();
        LogUtils.d("LibLoadingDialogView : initLoading => Context");
    }

    @Override
    public void initLoading(Bundle bundle, Fragment fragment) {
        // getContext is null for an unattached fragment, and the loading dialog then never shows.
        loadingUiDestroy(null);
        contextWeakReference = new WeakReference<>(fragment.getContext());
        lifecycleHelper = new LifecycleHelper(fragment);
        initLifecycle();
        LogUtils.d("LibLoadingDialogView : initLoading => Fragment");
    }

    /**
     * showLoading 显示全局的 loadingDialog
     */
    @Override
    public void showLoading(Bundle bundle) {
        boolean has = initLoadingDialog();
        if (has) {
            loadingDialog.show();
            LogUtils.d("LibLoadingDialogView : showLoading => ");
        }
    }

    /**
     * hindLoading 关闭全局的 loadingDialog
     */
    @Override
    public void hindLoading(Bundle bundle) {
        // Goes through initLoadingDialog, so a dialog may be built just to be dismissed. Does
        // nothing once the context is gone.
        boolean has = initLoadingDialog();
        if (has) {
            loadingDialog.dismiss();
            LogUtils.d("LibLoadingDialogView : hindLoading => ");
        }
    }

    /**
     * showLoaderLoading  当是显示的 loader 的时候  durationLoader 就是在 loader 相关的回调中传递过来的
     *                    用以用 loader 的 loading 的实现
     *                          durationLoader  是 loader 回调传递过来的参数
     *                          bundle  是 生命周期中的 bundle 的透传
     */
    @Override
    public void showLoaderLoading(Bundle bundle, Object durationLoader) {
    }

    /**
     * showLoaderErre 显示展示 erre 的时候的实现
     **/
    @Override
    public void showLoaderErre(Bundle bundle) {
    }

    /**
     * showLoaderSuccess 显示展示 Success 的 时候的 有数据的时候的实现
     **/
    @Override
    public void showLoaderSuccess(Bundle bundle) {
    }

    @Override
    public void showLoaderEmpty(Bundle bundle) {
    }

   /** showProcessDialog  下载的进度弹窗 , 其他的 process的显示实现***/
   @Override
   public void showProcessDialog(Bundle bundle) {
   }

    /**
     * 设置process
     */
    @Override
    public void setProcessToDialog(Bundle bundle, int value) {
    }


    /** hideProcessDialog 其他需要 process的 关闭实现***/
    @Override
    public void hideProcessDialog(Bundle bundle) {
    }

    /**
     * destory  在页面的 生命周期结束时销毁当前的 loadingDialog
     */
    @Override
    public void loadingUiDestroy(Bundle bundle) {
        // Dismisses and drops the dialog; the next showLoading builds a new one. The bundle
        // is ignored, and the lifecycle callback passes null.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }


    @Override
    public void setCallback(OnDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * initLifecycle  添加的切换状态的回调
     */
    private void initLifecycle() {
        lifecycleHelper.setDestroyCallback(new LifcycleDestroyCallback() {
            @Override
            public void onDestroy() {
                loadingUiDestroy(null);
            }
        });
    }

    /**
     * 按需创建 loadingDialog，context 不可用时返回 false
     */
    private boolean initLoadingDialog() {
        // Returns false before initLoading, after the context is collected, or while the activity
        // is finishing, so no dialog attaches to a dead window.
        if (contextWeakReference == null) {
            return false;
        }
        Context context = contextWeakReference.get();
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return false;
            }
        }
        // Built with the current live context, then reused until destroy or the next initLoading.
        if (loadingDialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
            // The back key closes it; touching outside does not.
            builder.setCancelOutside(false);
            builder.setCancelable(true);
            builder.setMessage(context.getResources().getString(R.string.loading));
            builder.setShowMessage(true);
            loadingDialog = builder.create();
        }
        return loadingDialog != null;
    }


}
