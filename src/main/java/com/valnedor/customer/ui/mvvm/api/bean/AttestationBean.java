/*
 * Serializable record tying a user to an occ and a gra, with salary bounds, a status code and
 * description, timestamps kept as strings, review fields and three extension slots.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class AttestationBean implements Serializable{

    public int id;
    public int occId;
    public int userId;
    public String occName;
    public int salaryFrom;
    /**
     * Typed as Object, unlike the int salaryFrom beside it, so it can hold a value of any type and
     * callers must check the runtime type first.
     */
    public Object salaryTo;
    public String statusCode;
    public String statusDesc;
    public String cardName;
    public int graId;
    public String graName;
    public int graPercent;
    public Object examineResult;
    public Object examineCode;
    public Object examineStatus;
    public String createtime;
    public String updatetime;
    public String itemExt1;
    public Object itemExt2;
    public String itemExt3;
    public String isOpen;
    public String checkData;
}
