// Stand-in for the Aliyun AUI interaction kit (com.aliyun.aliinteraction.liveroom.network), which no registry serves: "logs in" to the room service by recording the user; reports success at once (error for an empty id).
package com.aliyun.aliinteraction.liveroom.network;

import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.base.Error;

public class AppServerTokenManager {
    private static String loggedInUserId = null;
    private static String loggedInUserName = null;

    public static void login(String userId, String userName, Callback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            if (callback != null) {
                callback.onError(new Error("userId is empty"));
            }
            return;
        }
        synchronized (AppServerTokenManager.class) {
            loggedInUserId = userId;
            loggedInUserName = userName;
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
