// Stand-in for the Aliyun AUI interaction kit (com.aliyun.aliinteraction.liveroom.network), which no registry serves: "logs in" to the room service: reports success at once (error for an empty id).
package com.aliyun.aliinteraction.liveroom.network;

import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.base.Error;

public class AppServerTokenManager {
    public static void login(String userId, String userName, Callback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            if (callback != null) {
                callback.onError(new Error("userId is empty"));
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
