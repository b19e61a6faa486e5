/*
 * Retrofit service with two calls. router sends every API request as one form-encoded POST
 * carrying app key, format, version, method name, locale, session, user agent, the s and file
 * values and a signature. getPdfData fetches a document from any absolute URL.
 */
package com.valnedor.customer.ui.mvvm.api;

import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiServer {

    // 所有请求 除了文件下载，其余都是使用post
    @FormUrlEncoded
    @POST(ApiUrl.router)
    Observable<BaseBean> router(
            @Field("appKey") String appKey,
            @Field("format") String format,
            @Field("v") String version,
            @Field("method") String method,
            @Field("locale") String locale,
            @Field("sessionId") String sessionId,
            @Field("userAgent") String userAgent,
            @Field("s") String s,
            @Field("file") String file,
            @Field("sign") String sign);

    /**
     * Streaming keeps Retrofit from buffering the whole body in memory, so the caller must read
     * and close the ResponseBody.
     */
    @Streaming
    @GET
    Observable<ResponseBody> getPdfData(@Url String url);

}
