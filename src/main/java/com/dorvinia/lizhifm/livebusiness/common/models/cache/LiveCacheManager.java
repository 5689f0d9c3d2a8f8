/*
 * Keeps two process-wide maps, rooms by id and listener counts by room id, and every method is
 * synchronized on the single instance. The maps are filled separately, so a room may have a count
 * without a cached Live, or the reverse.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.cache;

import com.dorvinia.lizhifm.common.base.models.bean.live.Live;

import java.util.HashMap;
import java.util.Map;

/**
 * The live rooms this process has seen, by id, and their listener counts.
 */
public class LiveCacheManager {

    private static final LiveCacheManager instance = new LiveCacheManager();
    private final Map<Long, Live> lives = new HashMap<>();
    private final Map<Long, Integer> listeners = new HashMap<>();

    public static LiveCacheManager getInstance() {
        return instance;
    }

    public synchronized Live getLive(long liveId) {
        return lives.get(liveId);
    }

    public synchronized void addLive(Live live) {
        // A null room is ignored; a room whose id is already present replaces the earlier one.
        if (live != null) {
            lives.put(live.id, live);
        }
    }

    public synchronized void setListeners(long liveId, int count) {
        // A later count for the same room overwrites the earlier one.
        listeners.put(liveId, count);
    }

    /** A room's listener count; 0 when unknown. */
    public synchronized int getListeners(long liveId) {
        Integer count = listeners.get(liveId);
        return count == null ? 0 : count;
    }
}
