package com.valnedor.liblibrary.http.http;

import android.text.TextUtils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.valnedor.liblibrary.http.intercept.HttpInterceptInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求的总入口
 *
 * 生成 Retrofit 接口服务（RxJava2 返回 Observable，json 转换为模型），
 * 并为有生命周期的请求代理 {@link Http} 提供拦截器配置
 */
public class HttpSir {
    /**
     * 没有根地址的服务（全部使用 @Url 完整地址）用它占位，Retrofit 不接受空的根地址
     */
    private static final String EMPTY_BASE_URL = "http://localhost/";

    private static final Map<String, Object> serviceMap = new HashMap<>();
    private static final Builder build = new Builder();
    private static OkHttpClient okHttpClient;

    /**
     * 同一个接口和根地址只生成一次服务
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T initServiceToMap(Class<T> tClass, String baseUrl) {
        String key = tClass.getName() + "@" + baseUrl;
        Object service = serviceMap.get(key);
        if (service == null) {
            service = initService(tClass, baseUrl);
            serviceMap.put(key, service);
        }
        return (T) service;
    }

    public static <T> T initService(Class<T> tClass, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(baseUrl) ? EMPTY_BASE_URL : baseUrl)
                .client(getClient())
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(tClass);
    }

    private static synchronized OkHttpClient getClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HttpLogInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    public static Builder getBuild() {
        return build;
    }

    /**
     * 请求代理销毁时调用; no request proxy is ever registered, so there is nothing to remove
     */
    public static void removeHttp(int code) {
    }

    /**
     * 拦截器配置：默认拦截器和按类型查找的拦截器. Nothing sets either, so both getters return null
     */
    public static class Builder {
        public HttpInterceptInterface getDefult() {
            return null;
        }

        public HttpInterceptInterface getIntercept(Class<?> interceptClass) {
            return null;
        }
    }
}
