/*
 * Receives the start, completed AuthModel, error and cancel events of a login.
 */
package com.lib.pay.um.login;

public interface LoginListener {

    void onStartWx();

    void onCompleteWx(AuthModel authModel);

    void onErrorWx();

    void onCancelWx();
}
