package com.valnedor.xupdate;

public class BR {
  public static final int _all = 0;
}
