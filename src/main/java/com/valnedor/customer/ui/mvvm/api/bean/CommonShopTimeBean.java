/*
 * Serializable display strings for one time slot: start, two date forms, duration and weekday.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class CommonShopTimeBean implements Serializable {

	// 开始时间
	public String startTime;

	public String calendar;// "2023-03-14"
	public String calendar2;// 例如 2023-03-14 10:10:00
	// 时长  1小时11分
	public String timeLenth;

	// 星期一
	public String week;
}
