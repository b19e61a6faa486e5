// Stand-in for the Hyphenate IM SDK (com.hyphenate): callback carrying the value produced by an in-memory IM operation.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
