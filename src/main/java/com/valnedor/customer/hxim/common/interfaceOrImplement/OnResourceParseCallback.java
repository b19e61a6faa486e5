package com.valnedor.customer.hxim.common.interfaceOrImplement;

/**
 * Receives the data of a successful Resource from parseResource. A failure is shown as a toast
 * unless the callback was built with hideErrorMsg set.
 */
public abstract class OnResourceParseCallback<T> {
    public final boolean hideErrorMsg;

    public OnResourceParseCallback() {
        this(false);
    }

    public OnResourceParseCallback(boolean hideErrorMsg) {
        this.hideErrorMsg = hideErrorMsg;
    }

    public abstract void onSuccess(T data);
}
