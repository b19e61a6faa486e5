package com.valnedor.liblibrary.http.intercept;

import java.util.Map;

/**
 *  类说明：接口拦截器
 */
public interface HttpInterceptInterface<D> {
    /**
     * 请求拦截过滤，返回一个过滤好数据的对象
     *
     * @param header    请求头
     * @param params    请求参数
     * @param tag       标识
     */
    D input(Map<String, Object> header, Map<String, Object> params, String tag);

    /**
     * 接口响应回调，可以处理一些小事件
     *
     * @param result    接口返回模型
     * @param params    参数
     * @param tag       标识
     */
    Object onNext(Object result, Map<String, Object> params, String tag);

    /**
     * 分发数据，原始数据和处理过后的数据
     * 开发者可以进行修改后，返回自定义的数据模型
     *
     * @param netBean   处理过后的数据
     * @param params    参数
     * @param tag       标识
     */
    Object output(Object netBean, Map<String, Object> params, String tag);
}
