/*
 * Declares one binding id, _all, equal to 0, which DataBinderMapperImpl maps back to the name
 * "_all".
 */
package com.valnedor.customer;

public class BR {
  public static final int _all = 0;
}
