/*
 * Groups staff entries under a title; each DataBean carries an avatar link, work time, name and
 * two ids as strings, and the list starts null.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

public class VipStaffDataBean implements Serializable {
    public String title;
    public List<DataBean> dataBeans;

    public static class DataBean {
        public String headUrl;
        public String workTime;
        public String name;
        public String graId;
        public String id;
    }
}
