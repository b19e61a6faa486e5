package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

/**
 * Serializable pair of a model string and a long jobId.
 */
public class ScanBBean implements Serializable {

  public String model;
  public long jobId;
}
