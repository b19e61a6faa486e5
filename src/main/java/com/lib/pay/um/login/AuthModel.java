/*
 * Holds a WeChat authorization code, read from a map's code entry or given directly; a null map
 * leaves it null.
 */
package com.lib.pay.um.login;

import java.util.Map;

/**
 * 微信授权结果
 */
public class AuthModel {

    /**
     * 微信授权 code，交给服务端换取用户信息
     */
    public String code;

    public AuthModel(Map<String, String> map) {
        if (map != null) {
            this.code = map.get("code");
        }
    }

    public AuthModel(String code) {
        this.code = code;
    }
}
