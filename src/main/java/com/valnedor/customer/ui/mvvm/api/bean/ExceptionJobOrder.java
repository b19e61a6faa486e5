/*
 * Holds ex and act pairs of start, finish, time text and duration, plus extSalary and ralSalary,
 * three names, a boxed parent code and a list of ExceptionBean.ListBean entries. Unlike most beans
 * here, it is not Serializable.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.util.List;

public class ExceptionJobOrder {

    public Integer parentExCode;
    public String exStartTime;
    public String exFinishTime;
    public String exTimeStr;
    public String exTimeLong;
    public String extSalary;
    public String actStartTime;
    public String actFinishTime;
    public String actTimeStr;
    public String actTimeLong;
    public String ralSalary;
    public String bCompName;
    public String bCardName;
    public String cCardName;
    public List<ExceptionBean.ListBean> exceptionList;

}
