/*
 * Holds one process-wide map from live id to MyLive, reached through getInstance; both methods
 * lock the shared instance around the HashMap.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.cache;

import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in anchor's own live rooms, by id.
 */
public class MyLiveCacheManager {

    private static final MyLiveCacheManager instance = new MyLiveCacheManager();
    private final Map<Long, MyLive> myLives = new HashMap<>();

    public static MyLiveCacheManager getInstance() {
        return instance;
    }

    public synchronized MyLive getMyLive(long liveId) {
        return myLives.get(liveId);
    }

    public synchronized void addMyLive(long liveId, MyLive myLive) {
        // The caller picks the key, and nothing here checks that it matches anything inside
        // myLive; a null myLive is stored as is and later reads back as null.
        myLives.put(liveId, myLive);
    }
}
