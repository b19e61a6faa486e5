/*
 * Serializable map marker data: double coordinates, a long company id and name, an icon, two tip
 * strings and two flags.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class HomeIconBean implements Serializable {

	public String bubbleTip;
	public String locationTip;
	public double lng;
	public String compName;
	public String icon;
	public double lat;
	public boolean canNotify; // 是否紧急通知
	public boolean blackIcon;
	public long compId;

}
