/*
 * Process-wide in-memory store of third-party ads keyed by ad id, with two index maps that list ad
 * ids per integer type and per string exid. Ads go in through addThirdAd or updateThirdAd and come
 * out through getThirdAd. removeAllThirdAd and cleanThirdAdByExid use the indexes to drop every ad
 * they list from the id map.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdAdCache {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built cache.
     */
    private static volatile ThirdAdCache mInstance;
    private Map<Long, ThirdAd> mMap = new HashMap<>();
    private Map<Integer, List<Long>> mTypeMap = new HashMap<>();
    private Map<String, List<Long>> mExidMap = new HashMap<>();

    public static ThirdAdCache getInstance() {
        if (mInstance == null) {
            synchronized (ThirdAdCache.class) {
                if (mInstance == null) {
                    mInstance = new ThirdAdCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * Unlike addThirdAd, this accepts any adId, including 0 or negative, and touches no index.
     */
    public void updateThirdAd(ThirdAd thirdAd) {
        if (null != thirdAd) {
            mMap.put(thirdAd.adId, thirdAd);
        }
    }

    /**
     * Ignores null ads and adId <= 0. A repeated id is listed once per type, while the stored ad
     * object is replaced.
     */
    public void addThirdAd(int type, ThirdAd thirdAd) {
        if (null != thirdAd && thirdAd.adId > 0) {
            mMap.put(thirdAd.adId, thirdAd);
            List<Long> adIds = mTypeMap.get(type);
            if (adIds == null) {
                adIds = new ArrayList<>();
            }
            if (adIds.contains(thirdAd.adId) == false){
                adIds.add(thirdAd.adId);
            }
            mTypeMap.put(type, adIds);
            LogUtils.debug("reportExposed addThirdAd thirdAd.id=%s", thirdAd.adId);
        }
    }

    public void removeThirdAd(long adId) {
        mMap.remove(adId);
    }

    /**
     * Removes the listed ads from the id map but leaves the type's id list in place.
     */
    public void removeAllThirdAd(int type) {
        List<Long> adIds = mTypeMap.get(type);
        if (adIds != null) {
            for (Long adId : adIds) {
                removeThirdAd(adId);
            }
        }
    }

    /**
     * Returns null for adId <= 0 or for an unknown id.
     */
    public ThirdAd getThirdAd(long adId) {
        ThirdAd thirdAd = null;
        if (adId > 0) {
            LogUtils.debug("reportExposed getThirdAd adId=%s,ThirdAd=%s", adId, mMap.get(adId));
            thirdAd = mMap.get(adId);
        }
        return thirdAd;
    }

    public void addThirdAdByExid(String exid, Long adId) {
        List<Long> adIds = mExidMap.get(exid);
        if (adIds == null) {
            adIds = new ArrayList<>();
        }
        if (null != adIds && false == adIds.contains(adId)) {
            adIds.add(adId);
        }
        mExidMap.put(exid, adIds);
    }

    /**
     * An unknown exid gets an empty list stored under it. Otherwise each listed ad is removed from
     * the id map, and the list is emptied but kept under the exid.
     */
    public void cleanThirdAdByExid(String exid) {
        List<Long> adIds = mExidMap.get(exid);
        if (adIds == null) {
            adIds = new ArrayList<>();
        }
        for (Long adId : adIds) {
            removeThirdAd(adId);
        }
        adIds.clear();
        mExidMap.put(exid, adIds);
    }


}
