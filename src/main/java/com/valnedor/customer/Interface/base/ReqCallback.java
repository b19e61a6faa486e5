/*
 * Handles the result of a routed network request. A successful response has its payload re-parsed
 * into the caller's type and handed to a DataCallback. A failed one may show a toast, clear stored
 * login values and exit the app, or open another screen, depending on its code. In every case with
 * a body, the response's dialog list and tip router are then shown as popups on the activity
 * returned by App.getActivity().
 */
package com.valnedor.customer.Interface.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.activity.CFaceeFficacyActivity;
import com.valnedor.customer.Interface.activity.CLoginActivity;
import com.valnedor.customer.ui.App;
import com.valnedor.customer.ui.dialog.ADMsgPopup;
import com.valnedor.customer.ui.dialog.RouterPopup;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.user.Constant;
import com.valnedor.liblibrary.helper.ui.UiHelper;
import com.valnedor.liblibrary.mvvm.ModuleCallback;
import com.valnedor.liblibrary.mvvm.ModuleResult;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class ReqCallback<T> implements ModuleCallback<BaseBean<T>> {
    private DataCallback<T> callback;
    /**
     * Target class that fastjson binds the payload to, either as a single instance or as the
     * element type of a list.
     */
    private Class<T> tClass;
    /**
     * Method name built by PathRouter.getMethod for this request; it is passed back to
     * PathRouter.resetKey together with the payload on success.
     */
    private String method;

    public ReqCallback(String method, DataCallback<T> callback, Class<T> tClass) {
        this.method = method;
        this.callback = callback;
        this.tClass = tClass;
    }

    @Override
    public void onModuleCallback(ModuleResult<BaseBean<T>> result) {
        // A null result or a null body skips every callback and popup, and only shows the network
        // error toast at the end.
        if (result != null && result.data != null) {
            if (result.data.isSuccess()) {
                PathRouter.resetKey(method, result.data.data);
                if (callback != null) {
                    // The payload is serialized to JSON and parsed again so it can be bound to
                    // tClass. A JSON array goes through parseArray and becomes a List of tClass;
                    // anything else goes through parseObject and becomes a single instance.
                    if (JSON.parse(JSONObject.toJSONString(result.data.data)) instanceof JSONArray) {
                        callback.data(JSONObject.parseArray(JSONObject.toJSONString(result.data.data), tClass));
                    } else {
                        callback.data(JSONObject.parseObject(JSONObject.toJSONString(result.data.data), tClass));
                    }
                    callback.basebean(result.data);
                }
            } else {
                if (callback != null && callback.needToast()) {
                    // A failure that carries a tipRouter gets no toast here, because showTipRouter
                    // below presents it instead.
                    if(result.data.tipRouter == null){
                        ToastUtils.showShortToast(result.data.msg + "");
                    }
                }
                // Codes 20 and 21 reset both stored keys to the Constant defaults, blank the
                // session and hx entries, and exit the app. This is skipped when the login screen
                // is already in front.
                if ((result.data.code == 21 || result.data.code == 20) && !(App.getActivity() instanceof CLoginActivity) ) {
                    MMKV.defaultMMKV().encode("AESKEY1", Constant.YSAESKEY1);
                    MMKV.defaultMMKV().encode("AESKEY2", Constant.YSAESKEY2);
                    MMKV.defaultMMKV().encode("session", "");
                    MMKV.defaultMMKV().encode("hxname", "");
                    MMKV.defaultMMKV().encode("hxpwd", "");
                    AppUtils.exitApp();
                }
                // Code 22 opens CFaceeFficacyActivity from the current activity; the callback
                // still receives the BaseBean afterwards.
                if (result.data.code == 22) {
                    UiHelper.with(App.getActivity()).startActivity(CFaceeFficacyActivity.class);
                }
                if (callback != null) {
                    callback.basebean(result.data);

                }

            }
            // Runs after both the success and the failure branch, so dialogs and tip routers from
            // any response reach the callback and are shown.
            if (callback != null) {
                callback.dialog(result.data.dialog);

            }
            showDialog(result.data.dialog);
            showTipRouter(result.data.tipRouter);

        } else {
            ToastUtils.showShortToast("HXBA网络异常");
        }

    }

    private void showTipRouter(BaseBean.TipRouter tipRouter) {
        if(tipRouter == null){
            return;
        }
        new XPopup.Builder(App.getActivity())
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .isDestroyOnDismiss(true)
                .asCustom(new RouterPopup(App.getActivity(),tipRouter))
                .show();
    }

    private void showDialog(List<BaseBean.DialogDTO> dialog) {
        if(dialog !=null && dialog.size()>0){
            // The App flag lets only one dialog popup show at a time; a list that arrives while
            // the flag is set is skipped, not queued.
            if(!App.isIsDialog()){
                App.setIsDialog(true);
                // This popup cannot be dismissed with the back button or by touching outside it.
                new XPopup.Builder(App.getActivity())
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(new ADMsgPopup(App.getActivity(),dialog))
                        .show();
            }
        }
    }
}
