/*
 * Describes one form item: type, title, text and its color, choice and column strings, a need
 * flag, and the answer slots data0 to data4.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import android.net.Uri;

import java.io.Serializable;
import java.util.List;

public class UserProfessionSelect22Bean implements Serializable {
    public String tip;
    public String type;
    public String typeDesc;
    public String title;
    public String desc;
    public String descColor;
    public String choices;
    public String column;
    public boolean need;
    public String data0;
    public String data1;
    public String data2;
    public String data3;
    public List<ProBean4> data4;
    /**
     * Keeps a Uri beside the string slots, while data4 holds single-string ProBean4 entries and is
     * null until assigned.
     */
    public Uri data2_uri;

    public static class ProBean4 implements Serializable {
        public String data;
    }
}
