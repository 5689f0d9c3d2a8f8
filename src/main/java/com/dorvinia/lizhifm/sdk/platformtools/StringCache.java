/*
 * Process-wide string map; put overwrites any existing value for the key, and the HashMap has no
 * synchronization.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.util.HashMap;

public class StringCache {

    private static final HashMap<String, String> cache = new HashMap<String, String>();

    public static void put(String key, String value) {
        cache.put(key, value);
    }
}
