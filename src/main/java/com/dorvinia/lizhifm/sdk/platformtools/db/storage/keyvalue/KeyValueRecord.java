package com.dorvinia.lizhifm.sdk.platformtools.db.storage.keyvalue;

/**
 * One row of KeyValueStorage. A key may hold several records.
 */
public class KeyValueRecord {
    public long id;
    public String key;
    public String value;

    @Override
    public String toString() {
        return "KeyValueRecord{id=" + id + ", key=" + key + ", value=" + value + "}";
    }
}
