/*
 * Serializable login result carrying session and IM account strings, two key strings and four
 * boolean flags.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class DelLoginByPhoneBean implements Serializable {

    public boolean hasComp;
    public String imPwd;
    public String key1;
    public String imUserName;
    public String key2;
    public String session;
    public boolean isCardCheck;
    public boolean goMobile;
    public boolean goWx;
}
