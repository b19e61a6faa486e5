/*
 * Serializable exception category with a boxed Integer id, a text, a selection flag and a list of
 * sub-entries. Each sub-entry has a boxed code, tips, an input type and two flags.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExceptionBean implements Serializable {

    public Integer id;
    public String desc;
    public boolean isSelected;
    public List<ListBean> list = new ArrayList<>();

    public static class ListBean {

        public Integer code;
        public String tip;
        public String desc;
        public String ruleTip;
        public String inputType;
        public boolean isSelected;
        public boolean isPretreatment;
    }

}
