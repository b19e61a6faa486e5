/*
 * Process-wide static values shared by the request code: key strings, the app key and the user
 * agent that DelModelIml puts into each router call, plus mutable fields that other classes read
 * and write. None are final, so any class can reassign them at runtime.
 */
package com.valnedor.customer.ui.mvvm.user;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constant {
    /**
     * aes秘钥
     */
    public static String YSAESKEY1 = "YOUR_AES_KEY_016";
    public static String YSAESKEY2 = "YOUR_AES_IV_0016";
    public static String ROLE = "0";
    public static String appkey = "YOUR_APP_KEY";
    public static String appSecret = "YOUR_APP_SECRET";
    public static String userAgent = "Android";
    public static String start;
    public static String end;
    public static String jobId;
    public static String authModelcode;
    public static Map<String, String> groupIdIconMap = new HashMap<>();
    public static List<EMMessage> Constantemmessage = new ArrayList<>();
    public static String bottomStatus = "2";
    public static String[] checkTYpeNameSet;
}
