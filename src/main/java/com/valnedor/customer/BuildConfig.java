package com.valnedor.customer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.valnedor.customer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "valnedor";
  public static final int VERSION_CODE = 429;
  public static final String VERSION_NAME = "4.1.12";
}
