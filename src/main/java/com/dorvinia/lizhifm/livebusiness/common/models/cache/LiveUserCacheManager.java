/*
 * Keeps one process-wide map from user id to LiveUser, reached through getInstance; both methods
 * lock that single instance, so adds and reads from different threads never touch the HashMap at
 * once.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.cache;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The users seen in live rooms, by id.
 */
public class LiveUserCacheManager {

    private static final LiveUserCacheManager instance = new LiveUserCacheManager();
    private final Map<Long, LiveUser> users = new HashMap<>();

    public static LiveUserCacheManager getInstance() {
        return instance;
    }

    public synchronized void addLiveUser(LiveUser user) {
        // A null user is ignored, and a later user with the same id replaces the earlier one.
        if (user != null) {
            users.put(user.id, user);
        }
    }

    public synchronized LiveUser getLiveUser(long userId) {
        return users.get(userId);
    }
}
