/*
 * Serializable record of one company entry: a long id, an image, a name and two flags that both
 * start false.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class AdmireShopBean implements Serializable {
    public long compId;
    public String headUrl;
    public String compName;
    public boolean isv = false;  // 认证
    public boolean isCk = false; // 选中
}
