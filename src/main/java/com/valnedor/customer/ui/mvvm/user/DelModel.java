/*
 * Module contract whose calls return ModuleCall wrappers. The ProxyTarget annotation names
 * DelModelIml, which has same-named methods returning Observables.
 */
package com.valnedor.customer.ui.mvvm.user;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.liblibrary.mvvm.BaseModule;
import com.valnedor.liblibrary.mvvm.ModuleCall;
import com.valnedor.liblibrary.mvvm.ProxyTarget;

import okhttp3.ResponseBody;

@ProxyTarget(DelModelIml.class)
public interface DelModel extends BaseModule {
    ModuleCall<ResponseBody> getPdfData(String url);

    ModuleCall<BaseBean> router(String version, String method, JSONObject jsonObject, String file);
}
