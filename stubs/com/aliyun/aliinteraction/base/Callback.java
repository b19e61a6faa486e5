// Stand-in for the Aliyun AUI interaction kit (com.aliyun.aliinteraction.base), which no registry serves: success/error result callback.
package com.aliyun.aliinteraction.base;

public interface Callback<T> {
    void onSuccess(T data);

    void onError(Error error);
}
