/*
 * Holds an order summary, with a total salary string, a time string and a list of order rows that
 * is null until assigned. Each row carries display text together with complaint and exception
 * flags.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

public class UserOrderBean implements Serializable {

    public String allSalary;
    public String timeLong;
    public List<ListBean> list;

    public static class ListBean {
        public long jmId;
        public String compName;
        public String cardName;
        public String headUrl;
        public String occName;
        public String workTimeLong;
        public String fee;//工资
        public String finishTime;
        public String exceptionState;//异常订单状态
        public boolean isExceptionStateFinish;//是否是异常订单状态finish
        public String tousuTip;//投诉正在处理中
        public boolean showTousu;//是否要显示投诉
        public boolean selected;//前端用来记状态
    }
}
