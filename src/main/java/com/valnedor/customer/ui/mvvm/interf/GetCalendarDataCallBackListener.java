/*
 * Callback type that hands a list of CalendarBean2 objects back to its implementer.
 */
package com.valnedor.customer.ui.mvvm.interf;

import com.valnedor.customer.ui.mvvm.api.bean.CalendarBean2;

import java.util.List;

public interface GetCalendarDataCallBackListener {
    void onDataCallBack(List<CalendarBean2> noWorkCalendarResponeList);
}
