// Stand-in for the Aliyun AUI interaction kit (com.aliyun.aliinteraction.common.roombase), which no registry serves: holds the logged-in user id.
package com.aliyun.aliinteraction.common.roombase;

public class Const {
    private static volatile String userId = null;

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }
}
