/*
 * Retrofit service whose single call fetches the url given at call time as a raw response body.
 */
package com.valnedor.liblibrary.downFiles;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadServer {
    //@Streaming 大文件需要加入这个判断，防止下载过程中写入到内存中
    @Streaming
    @GET
    Observable<ResponseBody> downloadPicture(@Url String url);
}
