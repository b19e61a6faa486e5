/*
 * Serializable gra record with a carousel string list and poster question items. Each item carries
 * an answer list, options, and the flags isOK and dui. Each option carries isChecked and dui.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class COcpTwoBean implements Serializable {

    public int graId;
    public List<GraPosterListDTO> graPosterList;
    /**
     * Starts empty, whereas graPosterList has no initializer and stays null until assigned.
     */
    public List<String> paper = new ArrayList<>();// 轮播
    public static class GraPosterListDTO {

        public int questionCategoryId;
        public String title;
        public String type;
        public long questionId;
        public String problem;
        public boolean isOK = false;
        public boolean dui = false;
        public List<String> answer;
        public List<OptionContentDTO> optionContent;

        public static class OptionContentDTO {

            public String sign;
            public String val;
            public boolean isChecked = false;
            public boolean dui = false;

        }
    }
}
