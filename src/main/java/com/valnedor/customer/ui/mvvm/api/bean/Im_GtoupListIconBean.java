/*
 * Holds a group id string and two image url strings.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

public class Im_GtoupListIconBean {
	public String groupId;
	public String bHeadUrl;
	public String groupIcon;
}
