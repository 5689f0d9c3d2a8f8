/*
 * Stores and reads the app's settings as typed values in one private SharedPreferences file, named
 * by AppContext.getPreferencesName(). Every accessor looks that file up again, so they all share
 * the same stored state. Each getter fixes the default that is returned when its key is absent,
 * and most keys have a matching setter. Setters end with either apply(), which updates the
 * in-memory values at once and writes to disk in the background, or commit(), which writes on the
 * calling thread before returning. The download-path accessors add path normalisation, and the
 * payment-name pair converts a SparseArray to and from Gson JSON.
 */
package com.dorvinia.lizhifm.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StoragePaths;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 系统配置信息
 */
@NBSInstrumented
public class AppPreferences {

    /**
     * The file is looked up again on every call, so AppContext must already hold a context before
     * any accessor here runs.
     */
    private static SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Application.MODE_PRIVATE);
    }

    /**
     * Each call creates a new editor, so a change is only stored when the chained apply() or
     * commit() is reached, and edits made through separate calls are not grouped.
     */
    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public static void setInt(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void setString(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * An absent key reads as the empty string, so callers cannot tell an unset key from a stored
     * "".
     */
    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }

    public static void setBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * 设置本地下载目录
     */
    public static void setDownloadPath(String path) {
        // Adds one trailing separator only when it is missing, so "/sdcard/fm" is stored as
        // "/sdcard/fm/" and callers can append file names directly. The path must not be null
        // because endsWith is called on it. commit() has written the value by the time this
        // returns.
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),
                Application.MODE_PRIVATE)
                .edit()
                .putString("download_path", path.endsWith(File.separator) ? path : path + File.separator)
                .commit();
    }

    /**
     * 清除设置的下载地址
     */
    public static void clearDownloadPath() {
        // Stores an empty string instead of removing the key; getDownloadPath treats an empty
        // value the same as an absent key.
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),
                Application.MODE_PRIVATE).edit().putString("download_path", "")
                .commit();
    }

    /**
     * 得到本地下载目录
     */
    public static String getDownloadPath() {
        // This default only covers an absent key, not one that holds an empty string.
        String path = AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),
                Application.MODE_PRIVATE).getString("download_path",
                StoragePaths.ROOT_DIR + "download/");

        // A cleared value also falls back here, so the result is ROOT_DIR + "download/" whenever
        // nothing usable is stored.
        if (StringUtils.isNullOrEmpty(path)) {
            path = StoragePaths.ROOT_DIR + "download/";
        }
        return path;
    }

    /**
     * 设置外部 下载目录
     */
    public static void setExternalDownloadPath(String path) {
        // The path is stored exactly as given, with no trailing separator added; initDownloadPath
        // writes "" here to clear it.
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),
                Application.MODE_PRIVATE)
                .edit()
                .putString("external_download_path", path).commit();
    }

    /**
     * 得到外部目录
     */
    public static String getExternalDownloadPath() {
        // Returns "" when no external path was ever stored.
        String path = AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),
                Application.MODE_PRIVATE).getString("external_download_path",
                "");
        return path;
    }

    /**
     * Checks the stored external download folder: it is created when missing, and cleared when it
     * cannot be created, so downloads fall back to the default folder.
     */
    public static void initDownloadPath() {
        String path = getExternalDownloadPath();
        // With nothing stored there is no folder to check.
        if (StringUtils.isNullOrEmpty(path)) {
            return;
        }
        File dir = new File(path);
        // isDirectory() is tested first so an existing folder is left untouched, and mkdirs() also
        // creates any missing parent folders. A path that names an existing plain file fails both
        // tests, so it is cleared too.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogUtils.warn("external download path %s is not usable, cleared", path);
            setExternalDownloadPath("");
        }
    }

    public static boolean isFirstStart() {

        // The flag is read as an int: 0, the default when the key is unset, means first start, and
        // any other value, such as the 1 written by markFirstStartDone, means not.
        int isFirstStart = AppContext
                .getContext()
                .getSharedPreferences(AppContext.getPreferencesName(),
                        Application.MODE_PRIVATE).getInt("app_firist_start_flag", 0);
        if (isFirstStart == 0) {// 判断是否是首次启动
            return true;
        }
        return false;
    }

    public static void markFirstStartDone() {

        // Writes 1 with commit() so the flag has been written before the method returns.
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),
                Application.MODE_PRIVATE).edit()
                .putInt("app_firist_start_flag", 1).commit();

    }

    public static void setShowGuidePage(boolean showGuide) {
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Application.MODE_PRIVATE).edit()
                .putBoolean("show_guide_page", showGuide).commit();
    }

    public static void setLastReportCompetitorTime(long currentMills) {
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Application.MODE_PRIVATE).edit()
                .putLong("last_report_competitor_time", currentMills).commit();
    }

    public static long getLastReportCompetitorTime() {
        // Returns 0 when no report time has been stored.
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Application.MODE_PRIVATE).getLong("last_report_competitor_time", 0);
    }

    public static void setLimitImageLoadSize(boolean value) {
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Application.MODE_PRIVATE).edit()
                .putBoolean("limit_image_load_size", value).commit();
    }

    public static boolean getSwitchAutoPlay(){
        // Reads is_switch_auto_play with default false. getAutoPlaySwitch below reads a different
        // key, auto_play_switch, with default true, so the two values are stored and changed
        // independently.
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).getBoolean("is_switch_auto_play",false);
    }

    public static void setSwitchAutoPlay(boolean value){
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putBoolean("is_switch_auto_play",value).commit();
    }

    public static boolean getAutoPlaySwitch(){
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).getBoolean("auto_play_switch",true);
    }

    public static void setAutoPlaySwitch(boolean value){
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putBoolean("auto_play_switch",value).commit();
    }

    public static void setToastAutoPlayTimes(int value){
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putInt("toast_auto_play_times",value).commit();
    }

    public static void setSettingNewLabelTime(long value) {
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Application.MODE_PRIVATE).edit()
                .putLong("setting_new_label_time", value).commit();
    }

    public static String getSmsCodeFromForgetPassword(){
        // Each of the five SMS-code getter and setter pairs below uses its own key and returns ""
        // when nothing is stored, so codes saved for one flow never overwrite another's.
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).getString("sms_code_request_from_forget_password","");
    }

    public static void setSmsCodeFromForgetPassword(String smsCode){
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putString("sms_code_request_from_forget_password", smsCode).commit();
    }

    public static String getSmsCodeFromPhoneRegister(){
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).getString("sms_code_request_from_phone_register","");
    }

    public static void setSmsCodeFromPhoneRegister(String smsCode){
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putString("sms_code_request_from_phone_register", smsCode).commit();
    }

    public static String getSmsCodeFromChangePhone(){
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).getString("sms_code_request_from_change_phone","");
    }

    public static void setSmsCodeFromChangePhone(String smsCode){
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putString("sms_code_request_from_change_phone", smsCode).commit();
    }

    public static String getSmsCodeFromOriginalPhone(){
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).getString("sms_code_request_from_orignal_phone","");
    }

    public static void setSmsCodeFromOriginalPhone(String smsCode){
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putString("sms_code_request_from_orignal_phone", smsCode).commit();
    }

    public static String getSmsCodeFromDefault(){
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).getString("sms_code_request_from_default","");
    }

    public static void setSmsCodeFromDefault(String smsCode){
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putString("sms_code_request_from_default", smsCode).commit();
    }

    public static boolean isNewFunctionClicked(){
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).getBoolean("is_new_function_click",false);
    }

    public static void setNewFunctionClicked(boolean clicked){
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putBoolean("is_new_function_click",clicked).commit();
    }

    public static boolean isRechargeCenterNew() {
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Application.MODE_PRIVATE).getBoolean("recharge_center_new_flag", false);
    }

    public static void setRechargeCenterNew(boolean isNew) {
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putBoolean("recharge_center_new_flag", isNew).commit();
    }

    public static void setActiveLastShowTab(int tabIndex) {
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putInt("active_last_show_tab", tabIndex).commit();
    }

    public static int getActiveLastShowTab() {
        // -1 is returned when no tab index has been stored yet.
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Application.MODE_PRIVATE).getInt("active_last_show_tab", -1);
    }

    public static boolean isPubLiveSave() {
        //默认保存开播
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Application.MODE_PRIVATE).getBoolean("pub_live_is_save",true);
    }

    //重新上传小米push主题
    public static boolean isReuploadXiaomiPushTopic(int version){
        // The version number is appended to the key, so version 12 reads the prefix followed by
        // "12". The default is true, so every new version reports true until the clear method
        // below stores false under that same key.
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).getBoolean("reupload_xiaomi_push_topic"+version,true);
    }

    //充值中心推广文案
    public static void setRechargePromoteText(String text) {
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putString("recharge_promote_text", text).commit();
    }

    public static String getRechargePromoteText() {
        // Returns "" when no promotion text is stored.
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Application.MODE_PRIVATE).getString("recharge_promote_text", "");
    }

    public static void clearReuploadXiaomiPushTopic(int version){
        // Writes false under the same version-suffixed key with apply(); flags stored for other
        // versions are left unchanged.
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putBoolean("reupload_xiaomi_push_topic"+version,false).apply();
    }

    /**
     * 是否已经完成第一次初始化首页
     *
     * @param isSuccess true 表示第一次初始化成功，反之则false表示不成功。
     */
    public static void setFirstTimeInitHomeActivitySuccess(boolean isSuccess){
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Application.MODE_PRIVATE).edit()
                .putBoolean("is_first_time_init_home_activity_success", isSuccess).apply();
    }

    /**
     * 是否成功进入到首页
     *
     * @return true 表示成功进入首页，false 表示没有成功进入到首页。
     */
    public static boolean isFirstTimeInitHomeActivitySuccess(){
        // Returns false until setFirstTimeInitHomeActivitySuccess has stored a value.
        return AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(), Application.MODE_PRIVATE)
                .getBoolean("is_first_time_init_home_activity_success", false);
    }

    public static SparseArray<String> getPaymentTypeNames() {
        // Reads the JSON string written by setPaymentTypeNames. An absent or empty value returns
        // null rather than an empty array, so callers must check for null.
        String json = AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).getString("payment_type_name", null);
        if (!StringUtils.isNullOrEmpty(json)) {
            Gson gson = new Gson();
            // An anonymous TypeToken subclass captures the full generic type SparseArray<String>
            // for Gson, which a plain class literal cannot express.
            final Type SPARSE_STRING_ARRAY = new TypeToken<SparseArray<String>>() {}.getType();
            return (SparseArray<String>) NBSGsonInstrumentation.fromJson(gson, json, SPARSE_STRING_ARRAY);
        }
        return null;
    }

    public static void setPaymentTypeNames(SparseArray<String> paymentTypeNames) {
        // Serialises the array to a JSON string with Gson and stores it with apply() under the key
        // that getPaymentTypeNames reads.
        AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),Application.MODE_PRIVATE).edit().putString("payment_type_name", NBSGsonInstrumentation.toJson(new Gson(), paymentTypeNames)).apply();
    }

    public static boolean isFollowGlideTipsShowed() {
        // Defaults to false. No method in this class sets the flag back once
        // markFollowGlideTipsShowed has stored true.
        return getBoolean("follow_glide_tips_showed", false);
    }

    public static void markFollowGlideTipsShowed() {
        setBoolean("follow_glide_tips_showed", true);
    }

    public static void setFirstOpenTime(long firstOpenTime) {
        // The first-open time and the A/B config timestamp below are longs stored with apply() and
        // read back as 0 when never set.
        getEditor().putLong("first_open_time", firstOpenTime).apply();
    }

    public static long getFirstOpenTime() {
        return getPrefs().getLong("first_open_time", 0);
    }

    public static void setPublicAbTestConfigTimestamp(long timestamp) {
        getEditor().putLong("public_ab_test_configtimestamp", timestamp).apply();
    }

    public static long getPublicAbTestConfigTimestamp() {
        return getPrefs().getLong("public_ab_test_configtimestamp", 0);
    }

    public static String getPushCurrentToken(String defaultVal) {
        // The caller supplies the value returned when no token is stored.
        return getPrefs().getString("push_current_token", defaultVal);
    }

    public static void setPushCurrentToken(String token) {
        getEditor().putString("push_current_token", token).commit();
    }

    public static void setPushCurrentType(int pushType) {
        getEditor().putInt("push_current_type", pushType).commit();
    }

    public static int getPushCurrentType() {
        // Returns -1 when no push type has been stored.
        return getPrefs().getInt("push_current_type", -1);
    }

    public static void setLiveMainTabTime(long currentTimeMillis) {
        LogUtils.warn("TAB - updateLiveTabTimePreferences call currentTimeMillis = %s", currentTimeMillis);
        // Any exception from the write is logged and swallowed, so callers never see a failure
        // from this setter. The log line above records every call, including the time that was
        // passed in.
        try {
            getPrefs().edit().putLong("live_main_tab_time_preference", currentTimeMillis).apply();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static long getLiveMainTabTime() {
        // Returns 0 when no time has been stored, and logs the value read on every call.
        long currentTimeMillis = getPrefs().getLong("live_main_tab_time_preference", 0);
        LogUtils.warn("TAB - getLiveTabTimePreferences call currentTimeMillis = %s", currentTimeMillis);
        return currentTimeMillis;
    }

    public static void setIdentityLastStep(String lastStep) {
        // The identity and minor-auth last steps are written with commit() and read back as ""
        // when unset.
        getEditor().putString("identity_last_step", lastStep).commit();
    }

    public static String getIdentityLastStep() {
        return getPrefs().getString("identity_last_step", "");
    }

    public static void setMinorAuthLastStep(String lastStep) {
        getEditor().putString("minor_auth_last_step", lastStep).commit();
    }

    public static String getMinorAuthLastStep() {
        return getPrefs().getString("minor_auth_last_step", "");
    }

    /**
     * The uid of the account logged in; 0 after log out.
     */
    public static void setLoginUid(long uid) {
        getEditor().putLong("login_uid", uid).apply();
    }

    /**
     * Whether my live room is opened public when it starts; false until stored.
     */
    public static boolean getLiveRoomExtra() {
        return getPrefs().getBoolean("live_room_extra", false);
    }
}
