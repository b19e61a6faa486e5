/*
 * Pairs a salary string with a list of contacts, each with id, card name, avatar link and mobile;
 * the list is null until assigned.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.List;

public class UserButlerBean implements Serializable {

    public String salary;
    public List<CListBean> cList;

    public static class CListBean {
        public String cId;
        public String cardName;
        public String headUrl;
        public String mobile;
    }
}
