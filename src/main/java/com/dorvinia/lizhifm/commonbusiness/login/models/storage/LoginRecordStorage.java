/*
 * Keeps every record as one JSON array string under a single key in its own preferences file. Each
 * save reads the array, builds a new one with the new record first, copies over the old records
 * except the one for the same account, and writes the whole array back. All public methods are
 * static synchronized, so saves and reads in one process do not interleave. Stored text that
 * cannot be parsed is treated as an empty list.
 */
package com.dorvinia.lizhifm.commonbusiness.login.models.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accounts that signed in on this device, newest first, one record per account, kept in the
 * app's preferences so the login screen can offer them again.
 */
public class LoginRecordStorage {

    private static final String PREFERENCES = "login_records";
    private static final String KEY_RECORDS = "records";

    public static synchronized void saveLoginRecord(Context context, int accountType, String portrait, String name, String account) {
        // With no context or no account, nothing is saved and the stored records stay as they are.
        if (context == null || account == null) {
            return;
        }
        JSONArray old = readRecords(context);
        JSONArray records = new JSONArray();
        try {
            JSONObject record = new JSONObject();
            record.put("type", accountType);
            // A null portrait or name is stored as an empty string, so readers always get a
            // string.
            record.put("portrait", portrait == null ? "" : portrait);
            record.put("name", name == null ? "" : name);
            record.put("account", account);
            record.put("time", System.currentTimeMillis());
            records.put(record);
            for (int i = 0; i < old.length(); i++) {
                JSONObject item = old.optJSONObject(i);
                // Drops the account's older record, so a repeat sign-in moves it to the front.
                // Example: stored [B, A] plus a save of A gives [A (new), B].
                if (item != null && !account.equals(item.optString("account"))) {
                    records.put(item);
                }
            }
        } catch (JSONException e) {
            LogUtils.error(e, "LoginRecordStorage save failed");
            return;
        }
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a read right after sees the new array.
        preferences(context).edit().putString(KEY_RECORDS, records.toString()).apply();
    }

    /**
     * How many accounts have a record.
     */
    public static synchronized int getCachedAccountCount(Context context) {
        if (context == null) {
            return 0;
        }
        // Counts the array's entries as stored.
        return readRecords(context).length();
    }

    /**
     * The records, newest first: each has type, portrait, name, account and time.
     */
    public static synchronized JSONArray getLoginRecords(Context context) {
        return context == null ? new JSONArray() : readRecords(context);
    }

    private static JSONArray readRecords(Context context) {
        String text = preferences(context).getString(KEY_RECORDS, null);
        if (text != null) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                // Falls through to an empty array; the next save then overwrites the unreadable
                // text.
                LogUtils.warn("LoginRecordStorage bad records, starting over");
            }
        }
        return new JSONArray();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
