/*
 * A Serializable pair of a text and a URL list; the constructor replaces the default empty list,
 * so passing null leaves urlList null.
 */
package com.valnedor.customer.Interface.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SofRecommendList implements Serializable {
    public SofRecommendList(String text, List<String> urlList) {
        this.text = text;
        this.urlList = urlList;
    }

    public String text;//文本

    public List<String> urlList = new ArrayList<>();
}
