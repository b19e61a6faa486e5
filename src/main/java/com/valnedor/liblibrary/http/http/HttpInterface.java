package com.valnedor.liblibrary.http.http;

/**
 * 请求代理接口：按请求配置发起请求
 */
public interface HttpInterface {

    void build(Build build);
}
