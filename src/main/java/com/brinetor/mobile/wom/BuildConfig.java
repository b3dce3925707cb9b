package com.brinetor.mobile.wom;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.brinetor.mobile.wom";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "server";
  public static final int VERSION_CODE = 42;
  public static final String VERSION_NAME = "4.2.1";
}
