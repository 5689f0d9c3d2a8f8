/*
 * Holds one process-wide map from gift id to its SVGA show information, with reads and writes
 * synchronized on the single instance. A put for a known id replaces the old entry, and an unknown
 * id reads as null.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.cache;

import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaGiftInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The SVGA gifts' show information, by gift id.
 */
public class GiftInfoCache {

    private static final GiftInfoCache instance = new GiftInfoCache();
    private final Map<Long, SvgaGiftInfo> gifts = new HashMap<>();

    public static GiftInfoCache getInstance() {
        return instance;
    }

    public synchronized SvgaGiftInfo getGiftInfo(long giftId) {
        return gifts.get(giftId);
    }

    public synchronized void putGiftInfo(long giftId, SvgaGiftInfo info) {
        gifts.put(giftId, info);
    }
}
