package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

/**
 * Serializable pair of two strings, userId and cardName.
 */
public class TransferBean implements Serializable {

  public String userId;
  public String cardName;


}
