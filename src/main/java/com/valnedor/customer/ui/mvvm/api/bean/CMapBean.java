/*
 * Serializable map payload. Circles reuse BusinessCenterBean's area type, icons use ShopBean, and
 * both lists start empty.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import com.valnedor.map.bean.ShopBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CMapBean implements Serializable {

    public List<BusinessCenterBean.BusinessCentersBean> circleList = new ArrayList<>();// 圈
    public List<ShopBean> iconList = new ArrayList<>();// 图添加
    public String address;
}
