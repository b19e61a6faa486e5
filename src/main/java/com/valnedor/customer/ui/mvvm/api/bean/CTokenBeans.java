/*
 * Holds a key string and a token string with no other state.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class CTokenBeans implements Serializable {

    public String key;
    public String token;
}
