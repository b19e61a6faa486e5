package com.valnedor.liblibrary.ui.loading;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Function: loading 弹窗相关 view
 */
public interface LoadingDialogView {
    /**
     * Must come before the show and hide calls. LibLoadingDialogView ties dismissal to the page's
     * destroy.
     */
    void initLoading(Bundle bundle, Context context);

    void initLoading(Bundle bundle, androidx.fragment.app.Fragment fragment);

    /**
     * 全局的 loadingDialog  显示
     */
    void showLoading(Bundle bundle);

    /**
     * 隐藏全局的实现
     */
    void hindLoading(Bundle bundle);

    /**
     * showLoaderLoading  当是显示的 loader 的时候  durationLoader 就是在 loader 相关的回调中传递过来的
     *                    用以用 loader 的 loading 的实现
     *                          durationLoader  是 loader 回调传递过来的参数
     *                          bundle  是 生命周期中的 bundle 的透传
     */
    void showLoaderLoading(Bundle bundle, Object durationLoader);


    /**
     * showLoaderErre 显示展示 erre 的时候的实现
     **/
    void showLoaderErre(Bundle bundle);

    /**
     * showLoaderSuccess 显示展示 Success 的 时候的 有数据的时候的实现
     **/
    void showLoaderSuccess(Bundle bundle);

    /**
     * The loader finished with no data; LibLoadingDialogView leaves this empty.
     */
    void showLoaderEmpty(Bundle bundle);

    /** showProcessDialog  下载的进度弹窗 , 其他的 process的显示实现***/
    void showProcessDialog(Bundle bundle);

    /**
     * 设置process
     */
    void setProcessToDialog(Bundle bundle, int value);


    /** hideProcessDialog 其他需要 process的 关闭实现***/
    void hideProcessDialog(Bundle bundle);

    /**
     * destory  在页面的 生命周期结束时销毁当前的 loadingDialog
     */
    void loadingUiDestroy(Bundle bundle);

    /**
     * 设置回调的通知接口
     */
    void setCallback(LoadingDialogView.OnDialogCallback callback);

    /**
     * LoadingDialogView 里面相关的需要回刷的操作给到外层调用者
     */
    interface OnDialogCallback {
        /**
         * Reports events from the dialog view back to the caller that set it with setCallback.
         */
        void callback(int callBackCode, Object durationLoader);
    }


}
