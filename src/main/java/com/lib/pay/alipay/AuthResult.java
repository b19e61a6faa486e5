/*
 * Parses the map an Alipay auth call returns. It keeps resultStatus, then splits the result string
 * on & and at each pair's first = to pick out result_code and auth_code. Quotes can optionally be
 * stripped from the values. A field stays null when the map, the result string or its key is
 * missing.
 */
package com.lib.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果
 * result 形如 success="true"&auth_code="xxx"&result_code="200"&...
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param rawResult      AuthTask.authV2 返回的结果
     * @param removeBrackets 是否去掉 result 里各个值两边的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) return;
        // Only the first = splits a pair, so a value may hold = itself: auth_code="a=b" gives a=b
        // once quotes are removed; a pair with no = is skipped.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            if (index < 0) continue;
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            // A repeated key keeps its last value, and keys other than these two are ignored.
            if (TextUtils.equals(key, "result_code")) {
                resultCode = value;
            } else if (TextUtils.equals(key, "auth_code")) {
                authCode = value;
            }
        }
    }

    /**
     * Strips at most one quote from each end, each end checked on its own: "abc gives abc, and a
     * lone " gives an empty string.
     */
    private String removeBrackets(String value) {
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
