/*
 * Holds one GrasBean in a static field shared process-wide.
 */
package com.valnedor.customer.helper;

import com.valnedor.customer.ui.mvvm.api.bean.PrifessionParentBean;

public class BeanHelper {

    public static PrifessionParentBean.OccsBean.GrasBean grasBean;
}
