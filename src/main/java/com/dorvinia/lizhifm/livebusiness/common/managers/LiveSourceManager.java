package com.dorvinia.lizhifm.livebusiness.common.managers;

import java.util.HashMap;
import java.util.Map;

/**
 * Where each live room was entered from (the source its main data was asked with).
 */
public class LiveSourceManager {

    private static final LiveSourceManager instance = new LiveSourceManager();
    private final Map<Long, Integer> sources = new HashMap<>();

    public static LiveSourceManager getInstance() {
        return instance;
    }

    public synchronized void putSource(long liveId, int source) {
        sources.put(liveId, source);
    }

    /** The source a room was entered from; 0 when unknown. */
    public synchronized int getSource(long liveId) {
        Integer source = sources.get(liveId);
        return source == null ? 0 : source;
    }
}
