package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

/**
 * Serializable holder of a single cancelTip string.
 */
public class StringDataBean implements Serializable {

  public String cancelTip;
}
