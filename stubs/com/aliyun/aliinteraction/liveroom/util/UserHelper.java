// Stand-in for the Aliyun AUI interaction kit (com.aliyun.aliinteraction.liveroom.util), which no registry serves: gives the current user id, making up a stable one for this process when none is set.
package com.aliyun.aliinteraction.liveroom.util;

import com.aliyun.aliinteraction.common.roombase.Const;

import java.util.Random;

public class UserHelper {
    private static String generatedId = null;

    /** Const's user id when set, otherwise "user_" plus six random digits (the same one every call). */
    public static synchronized String parseUserId() {
        String current = Const.getUserId();
        if (current != null && !current.isEmpty()) {
            return current;
        }
        if (generatedId == null) {
            generatedId = "user_" + (100000 + new Random().nextInt(900000));
        }
        return generatedId;
    }
}
