// Stand-in for the Aliyun AUI interaction kit (com.aliyun.aliinteraction.common.base.callback), which no registry serves: adapts a Callback to a single (success, data, message) function.
package com.aliyun.aliinteraction.common.base.callback;

import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.base.Error;

public class Callbacks {

    public static class Lambda<T> implements Callback<T> {
        public interface CallbackWrapper<T> {
            void onCall(boolean success, T data, String message);
        }

        private final CallbackWrapper<T> wrapper;

        public Lambda(CallbackWrapper<T> wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onSuccess(T data) {
            if (wrapper != null) {
                wrapper.onCall(true, data, null);
            }
        }

        @Override
        public void onError(Error error) {
            if (wrapper != null) {
                wrapper.onCall(false, null, error == null ? null : error.msg);
            }
        }
    }
}
