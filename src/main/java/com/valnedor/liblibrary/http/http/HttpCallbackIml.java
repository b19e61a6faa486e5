/*
 * Callback contract for one request: start, each result, an error message and completion, each
 * with the request tag and its other map.
 */
package com.valnedor.liblibrary.http.http;

import java.util.Map;

/**
 * Interface 回调 - 实现者
 *
 */
public interface HttpCallbackIml {

    /**
     *
     * @param other 逻辑控制
     */
    void onNext(Object o,String tag,Map<String,Object> other);

    void onError(String tag,Map<String,Object> other,String error);

    void onCompleted(String tag,Map<String,Object> other);

    void onStart(String tag,Map<String,Object> other);

}
