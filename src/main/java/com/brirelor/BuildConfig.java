package com.brirelor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "reims";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0";
  public static final String productionAppKey = "YOUR_APP_KEY";
  public static final String productionAppSecret = "YOUR_APP_SECRET";
  public static final String APP_CODE = "YOUR_APP_CODE";
  public static final String CLOUD_CODE = "YOUR_CLOUD_CODE";
  public static final boolean IS_ALERT = true;
  public static final boolean IS_MOTHER = false;
  public static final boolean IS_SHOW_DEMO = false;
  public static final String API_CRM_NEW = "https://crm.example/services/ServiceV1.asmx";
}
