package com.dorvinia.lizhifm.sdk.platformtools.db.storage.session;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Numbered values of the signed-in user, one row per (uid, key) with the value's type kept next to
 * it, so a value is read back as the type it was written with. Uid 0 holds values that belong to
 * no user: before sign-in, and key 16, the uid that signed in last.
 */
public class SessionDBHelper {

    /** The signed-in user's name. */
    public static final int KEY_NAME = 2;
    /** The session key the server issued at sign-in. */
    public static final int KEY_SESSION_KEY = 14;
    /** Under uid 0: the uid that signed in last. */
    public static final int KEY_LAST_UID = 16;
    /** 1 while a new message waits to be seen. */
    public static final int KEY_NEW_MESSAGE = 34;
    /** The keys below have no number in the code; they are this helper's own. */
    public static final int KEY_FIRST_SYNC_FINISHED = 60001;
    public static final int KEY_COIN_COUNT = 60002;
    public static final int KEY_LIZHI_COUNT = 60003;
    public static final int KEY_LIZHI_FEATURE_ON = 60004;
    public static final int KEY_LIZHI_SWITCH_CLOSED = 60005;
    public static final int KEY_RONG_YUN_TOKEN = 60006;

    private static final int TYPE_NULL = 0;
    private static final int TYPE_INT = 1;
    private static final int TYPE_LONG = 2;
    private static final int TYPE_STRING = 3;
    private static final int TYPE_BOOLEAN = 4;
    private static final int TYPE_FLOAT = 5;
    private static final int TYPE_DOUBLE = 6;

    public interface OnSessionUserChangedListener {
        void onSessionUserLogin(long uid);

        void onSessionUserLogout(long uid);
    }

    public static class Table implements BuildTable {
        private final String name;

        public Table(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + name + " ("
                            + "uid INT8 NOT NULL, "
                            + "key INT NOT NULL, "
                            + "type INT, "
                            + "value TEXT, "
                            + "PRIMARY KEY (uid, key))"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", name, oldVersion, newVersion);
        }
    }

    private volatile DatabaseWrapper db;
    private final String table;
    private volatile long uid;
    private final CopyOnWriteArraySet<OnSessionUserChangedListener> listeners = new CopyOnWriteArraySet<OnSessionUserChangedListener>();

    public SessionDBHelper(DatabaseWrapper db, String table) {
        this.db = db;
        this.table = table;
    }

    void setDatabase(DatabaseWrapper db) {
        this.db = db;
    }

    public void addSessionUserChangedListener(OnSessionUserChangedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    // ~ The signed-in user

    public long getSessionUid() {
        return uid;
    }

    /**
     * Makes uid the signed-in user and remembers it as the last one. Listeners hear of the user
     * that left and of the one that came.
     */
    public void setUid(long uid) {
        long old = this.uid;
        this.uid = uid;
        writeValue(0, KEY_LAST_UID, Long.valueOf(uid));
        if (old != uid) {
            if (old != 0) {
                for (OnSessionUserChangedListener listener : listeners) {
                    listener.onSessionUserLogout(old);
                }
            }
            if (uid != 0) {
                for (OnSessionUserChangedListener listener : listeners) {
                    listener.onSessionUserLogin(uid);
                }
            }
        }
    }

    public long getLastLoginUid() {
        Long last = convert(readValue(0, KEY_LAST_UID), Long.valueOf(0L));
        return last == null ? 0L : last.longValue();
    }

    public boolean isLoggedIn() {
        return uid != 0;
    }

    /**
     * True when a user is signed in and holds a session key.
     */
    public boolean hasSession() {
        return uid != 0 && !StringUtils.isNullOrEmpty(getValue(KEY_SESSION_KEY, ""));
    }

    /**
     * Signs the user out: the session key is dropped, no uid is remembered as the last one, and
     * listeners hear of the logout. The user's other values stay.
     */
    public void clearSession() {
        long old = uid;
        uid = 0;
        if (old != 0) {
            deleteValue(old, KEY_SESSION_KEY);
        }
        writeValue(0, KEY_LAST_UID, Long.valueOf(0L));
        if (old != 0) {
            for (OnSessionUserChangedListener listener : listeners) {
                listener.onSessionUserLogout(old);
            }
        }
    }

    // ~ Values of the signed-in user

    public Object getValue(int key) {
        return readValue(uid, key);
    }

    /**
     * The stored value as the type of defValue, or defValue when none is stored or it cannot be
     * read as that type.
     */
    public <T> T getValue(int key, T defValue) {
        return convert(readValue(uid, key), defValue);
    }

    public void setValue(int key, Object value) {
        writeValue(uid, key, value);
    }

    public Object getUserValue(long uid, int key) {
        return readValue(uid, key);
    }

    public void markNewMessage(int flag) {
        setValue(KEY_NEW_MESSAGE, Integer.valueOf(flag));
    }

    public void setFirstSyncFinished() {
        setValue(KEY_FIRST_SYNC_FINISHED, Boolean.TRUE);
    }

    /**
     * True once the first sync after sign-in has stored the user's data.
     */
    public boolean hasLoadedInitData() {
        return getValue(KEY_FIRST_SYNC_FINISHED, Boolean.FALSE).booleanValue();
    }

    public int getCoinCount() {
        return getValue(KEY_COIN_COUNT, Integer.valueOf(0)).intValue();
    }

    public int getLizhiCount() {
        return getValue(KEY_LIZHI_COUNT, Integer.valueOf(0)).intValue();
    }

    public boolean isLizhiFeatureOn() {
        return getValue(KEY_LIZHI_FEATURE_ON, Boolean.FALSE).booleanValue();
    }

    public boolean isLizhiSwitchClosed() {
        return getValue(KEY_LIZHI_SWITCH_CLOSED, Boolean.FALSE).booleanValue();
    }

    // ~ Rows

    private Object readValue(long uid, int key) {
        DatabaseWrapper db = this.db;
        if (db == null) {
            return null;
        }
        Cursor cursor = db.query(table, new String[]{"type", "value"}, "uid = ? AND key = ?",
                new String[]{String.valueOf(uid), String.valueOf(key)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return decode(cursor.getInt(0), cursor.isNull(1) ? null : cursor.getString(1));
            }
        } catch (Exception e) {
            LogUtils.error(e, "SessionDBHelper read key=%s", key);
        } finally {
            cursor.close();
        }
        return null;
    }

    private void writeValue(long uid, int key, Object value) {
        DatabaseWrapper db = this.db;
        if (db == null) {
            LogUtils.warn("SessionDBHelper no database, key %s not stored", key);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("key", key);
        values.put("type", typeOf(value));
        values.put("value", value == null ? null : String.valueOf(value));
        db.replace(table, null, values);
    }

    private void deleteValue(long uid, int key) {
        DatabaseWrapper db = this.db;
        if (db != null) {
            db.delete(table, "uid = ? AND key = ?", new String[]{String.valueOf(uid), String.valueOf(key)});
        }
    }

    private static int typeOf(Object value) {
        if (value == null) {
            return TYPE_NULL;
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return TYPE_INT;
        } else if (value instanceof Long) {
            return TYPE_LONG;
        } else if (value instanceof Boolean) {
            return TYPE_BOOLEAN;
        } else if (value instanceof Float) {
            return TYPE_FLOAT;
        } else if (value instanceof Double) {
            return TYPE_DOUBLE;
        }
        return TYPE_STRING;
    }

    private static Object decode(int type, String text) {
        if (text == null) {
            return null;
        }
        switch (type) {
            case TYPE_INT:
                return Integer.valueOf(text);
            case TYPE_LONG:
                return Long.valueOf(text);
            case TYPE_BOOLEAN:
                return Boolean.valueOf(text);
            case TYPE_FLOAT:
                return Float.valueOf(text);
            case TYPE_DOUBLE:
                return Double.valueOf(text);
            case TYPE_NULL:
                return null;
            default:
                return text;
        }
    }

    /**
     * Reads value as the class of defValue: numbers convert between their kinds, text is parsed,
     * and anything that does not fit gives defValue.
     */
    @SuppressWarnings("unchecked")
    static <T> T convert(Object value, T defValue) {
        if (value == null) {
            return defValue;
        }
        if (defValue == null || defValue.getClass().isInstance(value)) {
            return (T) value;
        }
        try {
            Class<?> want = defValue.getClass();
            if (want == String.class) {
                return (T) String.valueOf(value);
            }
            if (want == Boolean.class) {
                if (value instanceof Number) {
                    return (T) Boolean.valueOf(((Number) value).intValue() != 0);
                }
                return (T) Boolean.valueOf(String.valueOf(value));
            }
            Number number;
            if (value instanceof Number) {
                number = (Number) value;
            } else if (value instanceof Boolean) {
                number = Integer.valueOf(((Boolean) value).booleanValue() ? 1 : 0);
            } else {
                number = Double.valueOf(String.valueOf(value));
            }
            if (want == Integer.class) {
                return (T) Integer.valueOf(number.intValue());
            } else if (want == Long.class) {
                return (T) Long.valueOf(number.longValue());
            } else if (want == Float.class) {
                return (T) Float.valueOf(number.floatValue());
            } else if (want == Double.class) {
                return (T) Double.valueOf(number.doubleValue());
            }
        } catch (Exception e) {
            LogUtils.warn("SessionDBHelper cannot read %s as %s", value, defValue.getClass().getSimpleName());
        }
        return defValue;
    }
}
