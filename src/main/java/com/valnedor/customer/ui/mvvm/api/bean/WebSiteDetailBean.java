/*
 * Summarises a message source: unread count, picture, detail text, and the latest message with its
 * time.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class WebSiteDetailBean implements Serializable {
    public int unReadCount;
    public String imDescPic;
    public String imDescDetail;
    public String lastDesc;
    public String lastTime;
}
