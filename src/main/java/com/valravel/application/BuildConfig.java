package com.valravel.application;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valravel.application";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Primary";
  public static final int VERSION_CODE = 401019;
  public static final String VERSION_NAME = "4.0.10";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
  public static final boolean IS_HERMES_ENABLED = true;
}
