package com.valnedor.customer.hxim.section.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.base.ReqCallback;
import com.valnedor.customer.hxim.DemoHelper;
import com.valnedor.customer.hxim.common.interfaceOrImplement.OnResourceParseCallback;
import com.valnedor.customer.hxim.common.net.Resource;
import com.valnedor.customer.ui.mvvm.user.DelViewModel;
import com.valnedor.liblibrary.ui.AppManager;
import com.valnedor.liblibrary.ui.act.BaseActivity;
import com.valnedor.liblibrary.utils.ToastUtils;

/**
 * Base of the app's activities. It binds a DelViewModel to the activity, so popups and views of the
 * same screen share it, turns its loaddingState into showing or hiding the loading view, and sends
 * requests through it like IBaseFragment does.
 */
public abstract class HXBaseActivity extends BaseActivity {
    protected HXBaseActivity mContext;
    private DelViewModel delViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before BaseActivity runs the init steps, which may use it.
        mContext = this;
        // The IM account the server handed out is logged in before any screen uses the IM.
        DemoHelper.getInstance().loginStoredAccount();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Subclasses call super.initView() before req() or getDelViewModel().
        delViewModel = DelViewModel.bind(this, DelViewModel.class);
        registerLoadingViewModel(delViewModel);
    }

    public DelViewModel<?> getDelViewModel() {
        return delViewModel;
    }

    protected <T> void req(PathRouter pathRouter, JSONObject data, String filePath, Class<T> cls, DataCallback<T> callback) {
        String method = pathRouter.getMethod(data);
        delViewModel.router(pathRouter.getV(), method, data, filePath)
                .enqueue(new ReqCallback<T>(method, callback, cls));
    }

    /**
     * Finishes every other open screen, leaving this one.
     */
    protected void finishOtherActivities() {
        AppManager.get().finishOtherActivity(this);
    }

    /**
     * Hands the data of a successful IM result to the callback. A failure goes to showToast with
     * its message, unless the callback hides error messages or the message is empty.
     */
    public <T> void parseResource(Resource<T> response, OnResourceParseCallback<T> callback) {
        if (response.status == Resource.Status.SUCCESS) {
            callback.onSuccess(response.data);
        } else if (!callback.hideErrorMsg && !TextUtils.isEmpty(response.message)) {
            showToast(response.message);
        }
    }

    public void showToast(String message) {
        ToastUtils.showShortToast(message);
    }
}
