package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;

/**
 *Application preference file manager
 *
 */
public class AppPrefs
{
  /**
   * Get NetIpJson from application preference
   * @return The saved NetIpJson, or empty string
   */
  public static String getNetIpJson()
  {
    // All values in this class share the preferences file named by AppContext.getPreferencesName(). Each
    // getter and setter must use the same key string. Returns "" when the key was never set.
    String r = AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getString("net_ip_json", "");
    return r;
  }
  
  /**
   * Set NetIpJson to application preference
   * @param netIpJson The NetIpJson to save
   */
  public static void setNetIpJson(String netIpJson)
  {
    // apply() persists asynchronously, but later reads in this process see the new value at once.
    AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putString("net_ip_json", netIpJson).apply();
  }
  
  
  /**
   * Set Application update version
   *
   * @param isUpdateVersion whether the version is updated
   */
  public static void setUpdateVersion(boolean isUpdateVersion)
  {
    AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("is_update_version", isUpdateVersion).apply();
  }
  
  /**
   * Set Application New Function whether is clicked
   *
   * @param isNewFunctionClicked whether the new function is clicked
   */
  public static void setNewFunctionClicked(boolean isNewFunctionClicked)
  {
    AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("is_new_function_click", isNewFunctionClicked).apply();
  }
  
  /**
   * Set search free wifi is New 
   *
   * @param isNewFlag whether search free wifi is new
   */
  public static void setSearchFreeWifiNewFlag(boolean isNewFlag)
  {
    AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("search_free_wifi_new_flag", isNewFlag).apply();
  }
  
  /**
   * Set recharge center is New 
   *
   * @param isNewFlag whether recharge center is new
   */
  public static void setRechargeCenterNewFlag(boolean isNewFlag)
  {
    AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("recharge_center_new_flag", isNewFlag).apply();
  }
  
  /**
   * Get Close AppDns
   *
   * @return whether AppDns is closed
   */
  public static boolean isCloseAppDns()
  {
    // Defaults to false when the flag was never stored.
    return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getBoolean("appconfig_close_appdns", false);
  }
  /**
   * Set Close AppDns
   *
   * @param close whether AppDns is closed
   */
  public static void setCloseAppDns(boolean close)
  {
    AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putBoolean("appconfig_close_appdns", close).apply();
  }
  
  /**
   * Set application start time
   *
   * @param time The start time of application
   */
  protected static void setAppStartTime(long time)
  {
    // The key string must stay exactly as written, because getAppStartTime reads the same
    // spelling.
    AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putLong("applicaton_start_time", time).apply();
  }
  
  public static long getAppStartTime()
  {
    // Returns 0 when no start time was ever stored.
    return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getLong("applicaton_start_time", 0);
  }
}
