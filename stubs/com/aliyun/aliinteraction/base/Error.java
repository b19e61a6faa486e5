// Stand-in for the Aliyun AUI interaction kit (com.aliyun.aliinteraction.base), which no registry serves: error handed to Callback.onError.
package com.aliyun.aliinteraction.base;

public class Error {
    public String msg;

    public Error(String msg) {
        this.msg = msg;
    }
}
