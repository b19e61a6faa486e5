package com.valnedor.liblibrary.http.http;

import java.util.Map;

/**
 * 一次请求的配置：拦截器类型、请求数据、逻辑控制参数、标识和回调
 */
public class Build {
    private Class<?> hInterface;
    private Map<String, Object> data;
    private Map<String, Object> other;
    private String tag;
    private HttpCallbackIml callback;

    public Class<?> gethInterface() {
        return hInterface;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Map<String, Object> getOther() {
        return other;
    }

    public String getTag() {
        return tag;
    }

    public HttpCallbackIml getCallback() {
        return callback;
    }
}
