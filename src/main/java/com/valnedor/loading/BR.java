/*
 * Holds this module's data binding id constant _all, whose value is zero.
 */
package com.valnedor.loading;

  public class BR {
    public static final int _all = 0;
  }
