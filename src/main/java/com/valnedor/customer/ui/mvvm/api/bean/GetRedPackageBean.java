/*
 * Serializable pair of a money string and a description.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

/**
 * 节日红包bean
 */
public class GetRedPackageBean implements Serializable {

    public String money;
    public String desc;
}
