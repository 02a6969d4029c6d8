package com.ixverio.videointro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixverio.videointro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1070204;
  public static final String VERSION_NAME = "1.7.2.677-b1cbe6a";
  public static final String FILE_AUTHORITY = "com.ixverio.videointro.files";
  public static final String GIT_SHA = "b1cbe6a";
}
