package com.dorronex.tv_erge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dorronex.xblergetv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xblerge_dangbei";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "2.1.4";
}
