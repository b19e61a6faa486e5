/*
 * Immutable outcome of a module call: data, error and a state code, with isSuccess comparing state
 * to STATE_SUCCESS.
 */
package com.valnedor.liblibrary.mvvm;

/**
 *  类说明：用来包装回调请求结构
 */

public class ModuleResult<T> {
    public final static int STATE_SUCCESS = 1;
    public final static int STATE_ERRE = 2;

    public final T data;
    public final Throwable error;


   public final int state;

    public ModuleResult(T data, Throwable error, int state) {
        this.data = data;
        this.error = error;
        this.state = state;
    }
    /**
     * Shortcut for a success result with a null error.
     */
    public ModuleResult(T data) {
        this.data = data;
        this.error = null;
        this.state = STATE_SUCCESS;
    }

    /**
     * Needs a non-null error, so results from the one-argument constructor cannot use it.
     */
    public String msg() {
       return error.getMessage();
    }
    public boolean isSuccess() {
        return state == STATE_SUCCESS;
    }
}
