package com.dorvinia.lizhifm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lizhi.nuomici";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 131963;
  public static final String VERSION_NAME = "1.0.1";
  public static final boolean CHANNEL_ANZHI = true;

  public static final boolean LOG_FILE = false;
  public static final String GIT_BRANCH = "";
  public static final String GIT_COMMIT_SHA = "6bb88d1";
  public static final boolean HOOK_INSTRUMENTATION = false;
  public static final boolean OPEN_ACTIVITY_COVERAGE = false;
  public static final boolean OPEN_JACOCO_COVERAGE = false;
}
