/*
 * Holds a single authStr string and has no other state or behavior.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

public class AliauthStr {

    public String authStr;
}
