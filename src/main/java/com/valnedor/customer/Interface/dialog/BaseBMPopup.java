/*
 * Base class for bottom popups that send routed requests. onCreate binds a DelViewModel to the
 * host activity. req builds the method name from the params through PathRouter, enqueues the call
 * on that view model, and wraps the caller's callback in ReqCallback.
 */
package com.valnedor.customer.Interface.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.Interface.base.ReqCallback;
import com.valnedor.customer.ui.mvvm.user.DelViewModel;
import com.lxj.xpopup.core.BottomPopupView;

public class BaseBMPopup extends BottomPopupView {

    private DelViewModel delViewModel;
    private Context mContext;

    public BaseBMPopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public DelViewModel getDelViewModel() {
        return delViewModel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The context must be a FragmentActivity, or this cast throws. req must not run before
        // onCreate, because delViewModel stays null until this line.
        delViewModel = DelViewModel.bind((FragmentActivity)mContext,DelViewModel.class);
    }

    protected  <T> void req(PathRouter pathRouter, JSONObject params,
                            String path, Class<T> tClass, DataCallback<T> callback) {
        String method = pathRouter.getMethod(params);
        delViewModel.router(pathRouter.getV(), method, params,path).enqueue(new ReqCallback<T>(method,callback, tClass));
    }
}
