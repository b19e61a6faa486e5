/*
 * Serializable pair of two strings, token and key.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class QinuTokenBean implements Serializable {

  public String token;
  public String key;
}
