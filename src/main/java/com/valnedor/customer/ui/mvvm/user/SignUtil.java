/*
 * Turns a request's parameter map into a signature string that depends only on the map's contents
 * and the app secret, not on the map's iteration order.
 */
package com.valnedor.customer.ui.mvvm.user;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按名称排序后拼成 名称+值，前后加上 appSecret，取 SHA-1 的大写十六进制
 */
public class SignUtil {

    public static String sign(Map<String, String> paras) {
        StringBuilder builder = new StringBuilder(Constant.appSecret);
        // The TreeMap copy orders keys by String order, so {b=2, a=1} with secret S gives
        // "Sa1b2S"; an entry whose value is null is left out, key included.
        for (Map.Entry<String, String> entry : new TreeMap<>(paras).entrySet()) {
            if (entry.getValue() != null) {
                builder.append(entry.getKey()).append(entry.getValue());
            }
        }
        builder.append(Constant.appSecret);
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-1").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Two uppercase hex digits per byte, so SHA-1's 20 bytes always give 40
                // characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
