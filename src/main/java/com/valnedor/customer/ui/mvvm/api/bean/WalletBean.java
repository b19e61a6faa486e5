/*
 * Holds wallet balances as display strings plus a float fee, along with the owner's name, avatar
 * link, type and description.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class WalletBean implements Serializable {
    public String showAccount;//用于显示账户余额
    public String account;
    public String FrozenAccount;
    public String headUrl;
    public String name;
    public float fee;
    public String type;
    public String desc;
}
