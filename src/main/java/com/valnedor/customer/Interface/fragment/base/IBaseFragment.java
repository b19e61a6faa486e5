/*
 * Gives each subclass one DelViewModel, created in initView, whose loaddingState drives the shared
 * loading indicator, plus a req helper that sends requests through that view model. Subclasses
 * must call super.initView() before using req or getDelViewModel, since delViewModel is null until
 * then.
 */
package com.valnedor.customer.Interface.fragment.base;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.base.ReqCallback;
import com.valnedor.customer.ui.mvvm.user.DelViewModel;
import com.valnedor.liblibrary.mvvm.BaseViewModel;
import com.valnedor.liblibrary.ui.fmt.BaseFragment;

public abstract class IBaseFragment extends BaseFragment {
    private DelViewModel delViewModel;

    public DelViewModel getDelViewModel() {
        return delViewModel;
    }

    @Override
    protected void initView() {
        delViewModel = DelViewModel.bind(this, DelViewModel.class);
        registerLoadingViewModel(delViewModel);
    }

    protected void registerLoadingViewModel(BaseViewModel baseViewModel) {
        // Observed with this fragment as lifecycle owner: true shows the loading view, false hides
        // it.
        baseViewModel.loaddingState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    getLoading().showLoading(null);
                } else {
                    getLoading().hindLoading(null);
                }
            }
        });
    }

    protected <T> void req(PathRouter pathRouter, JSONObject data, String filePath, Class<T> cls, DataCallback<T> callback) {
        // The method name is resolved from the request data, and that same value goes to both the
        // router and the ReqCallback.
        String method = pathRouter.getMethod(data);
        delViewModel.router(pathRouter.getV(), method, data, filePath)
                .enqueue(new ReqCallback<T>(method, callback, cls));
    }
}
