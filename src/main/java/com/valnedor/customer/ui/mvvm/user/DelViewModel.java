/*
 * Sends requests through the DelModel module and publishes the results to LiveData fields for
 * observers. Each request method adds the location from MapUtil to the JSON body when one is
 * known, then enqueues a router call. On reply it either posts the data or shows a toast with the
 * server message. When no data came back, it shows a network-error toast instead.
 */
package com.valnedor.customer.ui.mvvm.user;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.MapUtil;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.CGetQNTokenBean;
import com.valnedor.customer.ui.mvvm.api.bean.DelLoginByPhoneBean;
import com.valnedor.liblibrary.mvvm.BaseViewModel;
import com.valnedor.liblibrary.mvvm.ModuleCall;
import com.valnedor.liblibrary.mvvm.ModuleCallback;
import com.valnedor.liblibrary.mvvm.ModuleResult;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.ResponseBody;

public class DelViewModel<T> extends BaseViewModel {

    public final MutableLiveData<DelLoginByPhoneBean> routerata = new MutableLiveData<>();
    public final MutableLiveData<BaseBean> getUserDate = new MutableLiveData<>();
    /**
     * Set on failed replies as well as successful ones, so observers must check isSuccess
     * themselves.
     */
    public final MutableLiveData<BaseBean> getFaceDate = new MutableLiveData<>();
    public final MutableLiveData<BaseBean> getsaveUserCardHeadDate = new MutableLiveData<>();
    public final MutableLiveData<String> Employer_cancels_job = new MutableLiveData<>();
    public final MutableLiveData<String> selectOneJob = new MutableLiveData<>();
    public final MutableLiveData<String> startLocation = new MutableLiveData<>();
    public final MutableLiveData<List<CGetQNTokenBean>> checkgetQNTokenDate = new MutableLiveData<>();
    /**
     * Holds the whole ModuleResult and is set only on success.
     */
    public final MutableLiveData<ModuleResult<ResponseBody>> getPdfDataData = new MutableLiveData<>();


    /**
     * Returns the call unsent for the caller to enqueue. The last argument reaches DelModel.router
     * in its file position.
     */
    public ModuleCall<BaseBean> router(String version, String method, JSONObject jsonObject, String session) {
        //调用JAVA接口
        return getModule(DelModel.class).router(version, method, jsonObject, session);
    }
    public void getPdfData(String url) {
        //调用JAVA接口
        getModule(DelModel.class).getPdfData(url).enqueue(new ModuleCallback<ResponseBody>() {
            @Override
            public void onModuleCallback(ModuleResult<ResponseBody> result) {
                // Failed results are dropped, so observers get no update on error.
                if (result.isSuccess()) {
                    getPdfDataData.setValue(result);
                }
            }
        });
    }
    /**
     * 人脸识别
     */
    public void FacecardAndLivenessCheck(String method, String version, JSONObject jsonObject, String session) {
        // Location fields are added only when MapUtil has a position. They are written into the
        // caller's jsonObject in place.
        if (MapUtil.latLng != null) {
            jsonObject.put("req_lon", MapUtil.latLng.longitude);
            jsonObject.put("req_lat", MapUtil.latLng.latitude);
            // The address is city and address joined with no separator, so a null part shows as
            // the text "null".
            jsonObject.put("req_address", MapUtil.mCity + MapUtil.mAddress);//获取位置
        }
        //调用JAVA接口
        getModule(DelModel.class).router(version, method, jsonObject, session).enqueue(new ModuleCallback<BaseBean>() {
            @Override
            public void onModuleCallback(ModuleResult<BaseBean> result) {
                // A null result or null data counts as no usable reply, so it only toasts and
                // leaves the LiveData unchanged.
                if (result != null && result.data != null) {
                    if (result.data.isSuccess()) {
                        getFaceDate.setValue(result.data);
                    } else {
                        // Concatenating with "" turns msg into a String, so a null msg is shown as
                        // "null".
                        ToastUtils.showShortToast("" + result.data.msg);
                        getFaceDate.setValue(result.data);
                    }
                } else {
                    ToastUtils.showShortToast("网络异常");
                }
            }
        });
    }

    /**
     * 获取七牛云的token
     */
    public void checkgetQNToken(String method, String version, JSONObject jsonObject, String session) {
        if (MapUtil.latLng != null) {
            jsonObject.put("req_lon", MapUtil.latLng.longitude);
            jsonObject.put("req_lat", MapUtil.latLng.latitude);
            jsonObject.put("req_address", MapUtil.mCity + MapUtil.mAddress);//获取位置
        }

        //调用JAVA接口
        getModule(DelModel.class).router(version, method, jsonObject, session).enqueue(new ModuleCallback<BaseBean>() {
            @Override
            public void onModuleCallback(ModuleResult<BaseBean> result) {
                if (result != null && result.data != null) {
                    if (result.data.isSuccess()) {
                        // The untyped data field is round-tripped through JSON with a TypeToken to
                        // get a typed list. A null payload becomes "null" and then a null list,
                        // and a payload that is not an array makes Gson throw JsonSyntaxException.
                        Gson gson = new Gson();
                        String json = gson.toJson(result.data.data);
                        List<CGetQNTokenBean> models = gson.fromJson(json, new TypeToken<List<CGetQNTokenBean>>() {
                        }.getType());
                        checkgetQNTokenDate.setValue(models);
                    } else {
                        ToastUtils.showShortToast("" + result.data.msg);
                    }
                } else {
                    ToastUtils.showShortToast("网络异常");
                }
            }
        });
    }

    /**
     * 保存用户证件头像key
     */
    public void SaveUserCardHeadKey(String method, String version, JSONObject jsonObject, String session) {
        if (MapUtil.latLng != null) {
            jsonObject.put("req_lon", MapUtil.latLng.longitude);
            jsonObject.put("req_lat", MapUtil.latLng.latitude);
            jsonObject.put("req_address", MapUtil.mCity + MapUtil.mAddress);//获取位置
        }

        //调用JAVA接口
        getModule(DelModel.class).router(version, method, jsonObject, session).enqueue(new ModuleCallback<BaseBean>() {
            @Override
            public void onModuleCallback(ModuleResult<BaseBean> result) {
                if (result != null && result.data != null) {
                    // Unlike FacecardAndLivenessCheck, a failed reply here only toasts and leaves
                    // getsaveUserCardHeadDate unchanged.
                    if (result.data.isSuccess()) {
                        getsaveUserCardHeadDate.setValue(result.data);
                    } else {
                        ToastUtils.showShortToast("" + result.data.msg);
                    }
                } else {
                    ToastUtils.showShortToast("网络异常");
                }
            }
        });
    }
}
