/*
 * Shared holder for a single login callback. One side registers it through setLoginCallback, and
 * the side that receives the code reads it back with getLoginCallback. Setting it again replaces
 * the earlier one.
 */
package com.lib.pay.um.login;

/**
 * 微信登录回调的中转，WXEntryActivity 拿到授权 code 后交给这里登记的回调
 */
public class Login {

    private static Login login;

    public static Login get() {
        if (login == null) {
            synchronized (Login.class) {
                if (login == null) {
                    login = new Login();
                }
            }
        }
        return login;
    }

    private LoginCallback loginCallback;

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public interface LoginCallback {
        void loginOk(String code);
    }
}
