/*
 * Serializable job entry whose identity is its int id alone. equals and hashCode both look only at
 * id, so two objects with the same id but different other fields are equal and collapse to one
 * entry in a HashSet.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class CalendarBean2 implements Serializable {

    public int id;
    public boolean isRedOrder;
    public String empName;
    public String fromDate;
    public String fromTime;
    public String address;
    public String type;
    public String occName;
    public String price;
    public String redPackageMoney;
    public String statusCode;
    public String statusDesc;
    public String bPhone;
    public int businessId;
    public String businessName;
    public int week;//周数
    public int workTimelong;//时间
    public String totalPrice;
    public String bRequirement;// 工作要求
    public String transferRequire;//转手要求
    public double lat;
    public double lon;
    public String monthCancelTimes;// "本月已取消次数"
    public List<String> cancelReasons;// "取消原因集合"


    public boolean firstOrder = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares with getClass rather than instanceof, so a subclass instance never equals a
        // CalendarBean2, even with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        CalendarBean2 that = (CalendarBean2) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Uses only id, which keeps it consistent with equals.
        return Objects.hash(id);
    }
}
