/*
 * Holds withdrawal amounts as strings, a bindZfb flag and a hint message shown with them.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class WitgdrawalBean implements Serializable {

    public String canWithdraw;//最多可提现
    public boolean bindZfb;
    public String cantWithdraw;//不可提现
    public String cantWithdrawMsg;//动态提示仅支持最低提现
}
