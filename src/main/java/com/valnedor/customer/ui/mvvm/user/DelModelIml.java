/*
 * Builds the HTTP requests behind DelModel with an ApiServer bound to ApiUrl.del_url. router
 * encrypts the JSON body and gathers the common request parameters into a map. It signs that map
 * and passes the same values, plus the file and the signature, to ApiServer.router. getPdfData
 * passes the URL straight through.
 */
package com.valnedor.customer.ui.mvvm.user;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.ui.mvvm.api.ApiServer;
import com.valnedor.customer.ui.mvvm.api.ApiUrl;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.liblibrary.http.http.HttpSir;
import com.valnedor.liblibrary.mvvm.BaseModuleImpl;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

public class DelModelIml extends BaseModuleImpl {
    private ApiServer apiSercer;

    public DelModelIml() {
        apiSercer = HttpSir.initServiceToMap(ApiServer.class, ApiUrl.del_url);
    }

    public Observable<ResponseBody> getPdfData(String url) {
        return apiSercer.getPdfData(url);
    }

    public Observable<BaseBean> router(String vetsion, String method, JSONObject jsonObject, String file) {
        Log.i("zphsys", "原始出参:" + jsonObject.toJSONString() + "file:" + file);
        // This map is used only to compute the signature, so its values must match the arguments
        // sent below. There are at most eight entries, and file is not among them, so it is not
        // covered by the sign.
        Map<String, String> paras = new HashMap<String, String>(16);
        paras.put("appKey", Constant.appkey);
        // sessionId goes into the signed map only when a session is stored. Without one, null is
        // still passed as the session argument below.
        if (MMKV.defaultMMKV().decodeString("session") != null) {
            paras.put("sessionId", MMKV.defaultMMKV().decodeString("session"));
        }

        paras.put("format", "json");
        paras.put("v", vetsion);
        paras.put("method", method);
        paras.put("locale", "zh_CN");
        paras.put("userAgent", Constant.userAgent);
        paras.put("s", ParamParsUtil.encrypt(jsonObject.toJSONString()));
        String sign = SignUtil.sign(paras);

        // requireNonNull turns a failed encryption into a NullPointerException here, while the
        // same null in the map above was simply stored.
        return apiSercer.router(
                Constant.appkey,
                "json",
                vetsion,
                method,
                "zh_CN",
                MMKV.defaultMMKV().decodeString("session"),
                Constant.userAgent,
                Objects.requireNonNull(ParamParsUtil.encrypt(JSONObject.toJSONString(jsonObject))),
                file,
                sign);
    }
}
