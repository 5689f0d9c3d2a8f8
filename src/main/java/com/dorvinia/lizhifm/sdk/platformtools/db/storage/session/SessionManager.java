package com.dorvinia.lizhifm.sdk.platformtools.db.storage.session;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.keyvalue.KeyValueRecord;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.keyvalue.KeyValueStorage;

import java.util.HashMap;

/**
 * Holds the two session stores. The account store lives in the app database that LocalDbManager
 * opens and keeps the signed-in user's values. The config store lives in a small database of its
 * own, opened by init(BuildTable) before the app database, and keeps values that belong to no user
 * (device id, update state, the uid to sign in again).
 */
public class SessionManager {

    public static final String SESSION_TABLE = "session";
    public static final String CONFIG_DB_NAME = "session_backup.db";
    /** Config key 26: the update state, 16 or 17 when a newer version is offered. */
    public static final int CONFIG_KEY_UPDATE_STATE = 26;
    private static final String KEY_VALUE_SESSION_ID = "session_id";
    private static final long CONFIG_WAIT_MS = 5000;

    private static SessionManager instance;
    private static SessionDBHelper sessionDBHelper;
    private static SessionDBHelper configHelper;
    private static DatabaseWrapper configDb;
    private static boolean configWaitExpired;

    private int sessionId = -1;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public static BuildTable getBuildTable() {
        return new SessionDBHelper.Table(SESSION_TABLE);
    }

    /**
     * Binds the account store to the app database. A later open keeps the same helper, its
     * signed-in uid and its listeners, on the new handle.
     */
    public static synchronized void init(DatabaseWrapper db) {
        if (sessionDBHelper == null) {
            sessionDBHelper = new SessionDBHelper(db, SESSION_TABLE);
        } else {
            sessionDBHelper.setDatabase(db);
        }
    }

    /**
     * Opens the config store with table, once; later calls do nothing.
     */
    public static synchronized void init(BuildTable table) {
        if (configHelper != null) {
            return;
        }
        DatabaseWrapper db = new DatabaseWrapper();
        HashMap<String, BuildTable> tables = new HashMap<String, BuildTable>();
        tables.put(table.getName(), table);
        if (!db.open(CONFIG_DB_NAME, AppContext.getContext(), 1, tables)) {
            LogUtils.error("SessionManager config store open failed");
        }
        configDb = db;
        configHelper = new SessionDBHelper(db, table.getName());
        SessionManager.class.notifyAll();
    }

    /**
     * The account store; null until the app database has been opened.
     */
    public static synchronized SessionDBHelper getSessionDBHelper() {
        return sessionDBHelper;
    }

    /**
     * The config store. When init(BuildTable) is still running on another thread, waits for it;
     * once a wait has run out, later calls return at once.
     */
    public static synchronized SessionDBHelper getConfigStorage() {
        long until = System.currentTimeMillis() + CONFIG_WAIT_MS;
        while (configHelper == null && !configWaitExpired) {
            long left = until - System.currentTimeMillis();
            if (left <= 0) {
                LogUtils.error("SessionManager config store not opened");
                configWaitExpired = true;
                break;
            }
            try {
                SessionManager.class.wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return configHelper;
    }

    public static synchronized DatabaseWrapper getConfigDatabase() {
        return configDb;
    }

    // ~ Instance view of the stores

    /**
     * The signed-in uid, 0 when nobody is signed in.
     */
    public long getUserId() {
        SessionDBHelper helper = getSessionDBHelper();
        return helper == null ? 0L : helper.getSessionUid();
    }

    public boolean isLogin() {
        SessionDBHelper helper = getSessionDBHelper();
        return helper != null && helper.hasSession();
    }

    public Object getValue(int key) {
        SessionDBHelper helper = getConfigStorage();
        return helper == null ? null : helper.getValue(key);
    }

    public void setValue(int key, Object value) {
        SessionDBHelper helper = getConfigStorage();
        if (helper != null) {
            helper.setValue(key, value);
        }
    }

    /**
     * True while the server offers a newer version (config key 26 holds 16 or 17).
     */
    public boolean isNewVersion() {
        SessionDBHelper helper = getConfigStorage();
        if (helper == null) {
            return false;
        }
        int state = helper.getValue(CONFIG_KEY_UPDATE_STATE, Integer.valueOf(0)).intValue();
        return state == 16 || state == 17;
    }

    public String getRongYunToken() {
        SessionDBHelper helper = getSessionDBHelper();
        if (helper == null || !helper.hasSession()) {
            return null;
        }
        return helper.getValue(SessionDBHelper.KEY_RONG_YUN_TOKEN, "");
    }

    /**
     * The id kept in the key/value store next to the cached CDN results, read once and then held
     * in memory.
     */
    public synchronized int getSessionId() {
        if (sessionId < 0) {
            sessionId = 0;
            KeyValueRecord record = KeyValueStorage.getInstance().getRecord(KEY_VALUE_SESSION_ID);
            if (record != null && !StringUtils.isNullOrEmpty(record.value)) {
                try {
                    sessionId = Integer.parseInt(record.value);
                } catch (NumberFormatException e) {
                    LogUtils.warn("SessionManager bad session id %s", record.value);
                }
            }
        }
        return sessionId;
    }

    public void saveSessionId(int id) {
        KeyValueRecord record = new KeyValueRecord();
        record.key = KEY_VALUE_SESSION_ID;
        record.value = String.valueOf(id);
        KeyValueStorage.getInstance().putRecord(record);
    }

    public synchronized void restoreSessionId(int id) {
        sessionId = id;
    }
}
