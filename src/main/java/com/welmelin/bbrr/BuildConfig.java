package com.welmelin.bbrr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mofun.blazblue.taiwan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cymsl";
  public static final int VERSION_CODE = 24470;
  public static final String VERSION_NAME = "1.8";
}
