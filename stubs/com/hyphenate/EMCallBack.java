// Stand-in for the Hyphenate IM SDK (com.hyphenate), whose native core can't load on the JVM: result callback for an in-memory IM operation.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);
}
