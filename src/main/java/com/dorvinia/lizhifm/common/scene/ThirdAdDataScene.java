/*
 * Requests third-party ad data for a set of ad slots and keeps the local ad cache and badge
 * storage in step with the reply. The constructor filters the caller's requester list in place,
 * dropping entries whose cached ad is still fresh, and records the remaining ad ids as pending.
 * startScene sends the filtered list, or returns -1 without sending when nothing is left.
 * onResponse stores and caches each returned ad and posts a per-ad notification, then purges the
 * pending ids the reply left out. On a non-zero result code or a failed call it purges every
 * requester instead.
 */
package com.dorvinia.lizhifm.common.scene;

import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdRequester;
import com.dorvinia.lizhifm.common.base.models.storage.AdTextStorage;
import com.dorvinia.lizhifm.common.base.models.storage.BadgeStorage;
import com.dorvinia.lizhifm.common.base.models.storage.MediaBadgeStorage;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.network.body.ThirdAdDataRequestBody;
import com.dorvinia.lizhifm.common.network.request.ThirdAdDataRequest;
import com.dorvinia.lizhifm.common.network.response.ThirdAdDataResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 三方广告数据请求
 */
public class ThirdAdDataScene extends NetScene
        implements ResponseHandle {

    public ThirdAdDataRequest request;

    /**
     * The list passed in is modified. Requesters whose cached ad exists and does not need
     * refreshing are removed from it, and the same list object is then kept as requesters.
     * Example: for ids 10, 11 and 12 where only 11 is cached and fresh, the caller's list ends up
     * holding 10 and 12, and pendingAdIds holds 10 and 12.
     */
    public ThirdAdDataScene(int type, List<ThirdAdRequester> thirdAdRequesters) {
        request = new ThirdAdDataRequest();
        this.type = type;
        // 遍历副本，以便在循环中从原列表移除
        for (ThirdAdRequester requester : new ArrayList<>(thirdAdRequesters)) {
            // Null entries are skipped and stay in the list; the later loops over requesters skip
            // them as well.
            if (requester != null) {
                LogUtils.debug("LZThirdAd ITRequestThirdAdDataScene adId=%s,type=%s", requester.adId, type);
                ThirdAd ad = ThirdAdCache.getInstance().getThirdAd(requester.adId);
                LogUtils.debug("thirdAd=%s", ad);
                if (ad != null) {
                    LogUtils.debug("needRefresh=%s", ad.needRefresh());
                }
                if (ad == null || ad.needRefresh()) {
                    pendingAdIds.add(requester.adId);
                } else {
                    thirdAdRequesters.remove(requester);
                    LogUtils.debug("LZThirdAd ITRequestThirdAdDataScene remove adid=%s", requester.adId);
                }
            }
        }
        requesters = thirdAdRequesters;
    }

    /**
     * Only this constructor sets count; the other constructor leaves it at 0.
     */
    public ThirdAdDataScene(int type, int count, List<ThirdAdRequester> thirdAdRequesters) {
        this(type, thirdAdRequesters);
        this.count = count;
    }

    public List<ThirdAdRequester> requesters;
    public int type;
    public int count;
    /**
     * Field initializers run before any constructor body, so this list already exists when the
     * constructor adds to it, even though it is declared below. It holds ids still waiting for
     * data; entries are removed as the reply returns them.
     */
    private List<Long> pendingAdIds = new ArrayList<>();

    @Override
    public int startScene() {
        ThirdAdDataRequestBody body = (ThirdAdDataRequestBody) request.buildRequest();
        body.type = type;
        body.requesters = requesters;
        body.count = count;
        // The body is filled in before this check. When filtering left no requesters, nothing is
        // sent and -1 is returned to the caller.
        if (requesters.size() <= 0) {
            return -1;
        }
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int respSeq, int errType, int errCode, String errMsg, ITReqResp ITResp) {
        LogUtils.debug("ITRequestThirdAdDataScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        if (errType == 0 && ITResp != null) {
            ThirdAdDataResponse response = (ThirdAdDataResponse) ITResp.getResponse();
            LZAdPtlbuf.ResponseThirdAdData rThirdAdData = response.pbResponse;
            // A null pbResponse skips every storage change; the scene still ends below.
            if (rThirdAdData != null) {
                // A non-zero result code clears the stored data of every requester, as the
                // transport-failure branch does.
                if (rThirdAdData.getRcode() == 0) {
                    LogUtils.debug("LZThirdAd ITRequestThirdAdDataScene onResponse thirdAdsCount()=%s",
                            rThirdAdData.getThirdAdsCount());
                    if (rThirdAdData.getThirdAdsCount() > 0) {
                        for (LZModelsPtlbuf.thirdAd item : rThirdAdData.getThirdAdsList()) {
                            // Long.valueOf makes this call List.remove(Object), so the id is
                            // removed by value instead of being treated as an index.
                            pendingAdIds.remove(Long.valueOf(item.getAdId()));
                            ThirdAd ad = new ThirdAd(item);
                            // Types 1, 2, 3 and 6 store the ad as a badge and type 5 as a media
                            // ad. Any other type skips both stores but is still cached and
                            // notified below.
                            if (type == 1) {
                                BadgeStorage.getInstance().addOrUpdateBadge(ad.adId, ad.title, ad.getImageUrl(), ad.requestData, ad.badgeText, type, false);
                            } else if (type == 2) {
                                BadgeStorage.getInstance().addOrUpdateBadge(ad.adId, ad.title, ad.getImageUrl(), ad.requestData, ad.badgeText, type, false);
                                LogUtils.debug("LZThirdAd onResponse action=%s", ad.action);
                            } else if (type == 3) {
                                BadgeStorage.getInstance().addOrUpdateBadge(ad.adId, ad.title, ad.getImageUrl(), ad.requestData, ad.badgeText, type, false);
                            } else if (type == 5) {
                                MediaBadgeStorage.getInstance().addOrUpdateMediaAd(ad.adId, ad.title, ad.getImageUrl(), ad.requestData,
                                        type, ad.badgeText, ad.action, false);
                                LogUtils.debug("hoopa thirdAd addOrUpdateMediaAd id=%s", ad.adId);
                                LogUtils.debug("LZThirdAd onResponse action=%s", ad.action);
                            } else if (type == 6) {
                                BadgeStorage.getInstance().addOrUpdateBadge(ad.adId, ad.title, ad.getImageUrl(), ad.requestData, ad.badgeText, type, false);
                                LogUtils.debug("LZThirdAdThirdAdImageView onResponse action=%s", ad.action);
                            }

                            LogUtils.debug("hoopa thirdAd addThirdAd id=%s", ad.adId);
                            // Each returned ad is cached under this scene's type, its refresh time
                            // is updated, and a notification keyed by ad id and type is posted.
                            ThirdAdCache.getInstance().addThirdAd(type, ad);
                            ad.updateRefreshTime();
                            NotificationCenter.getInstance().postNotification(ThirdAd.notificationKey(ad.adId, type));
                        }

                        // Ids still pending were requested but not returned, so their cached ad,
                        // badge and media ad are removed and the same per-ad notification is
                        // posted. Example: requesting 10 and 12 and receiving only 12 leaves 10
                        // here to be purged.
                        for (Long adid : pendingAdIds) {
                            ThirdAdCache.getInstance().removeThirdAd(adid);
                            BadgeStorage.getInstance().removeBadge(adid, false);
                            MediaBadgeStorage.getInstance().removeMediaAd(adid, false);
                            if (type == 1) {

                            } else if (type == 3) {
                                // Type 3 also clears the stored ad text for that id.
                                AdTextStorage.getInstance().setText(adid, "");
                            }
                            NotificationCenter.getInstance().postNotification(ThirdAd.notificationKey(adid, type));
                        }
                    } else {
                        // When zero ads come back, every pending id is purged the same way.
                        for (Long adid : pendingAdIds) {
                            ThirdAdCache.getInstance().removeThirdAd(adid);
                            BadgeStorage.getInstance().removeBadge(adid, false);
                            MediaBadgeStorage.getInstance().removeMediaAd(adid, false);
                            if (type == 1) {

                            } else if (type == 3) {
                                AdTextStorage.getInstance().setText(adid, "");
                            }
                            NotificationCenter.getInstance().postNotification(ThirdAd.notificationKey(adid, type));
                        }
                    }
                } else {
                    // Purging goes through requesters, the filtered list, so ads that were still
                    // fresh at construction are not touched.
                    for (ThirdAdRequester requester : requesters) {
                        if (requester != null) {
                            ThirdAdCache.getInstance().removeThirdAd(requester.adId);

                            BadgeStorage.getInstance().removeBadge(requester.adId, false);
                            MediaBadgeStorage.getInstance().removeMediaAd(requester.adId, false);
                            if (type == 1) {

                            } else if (type == 3) {
                                AdTextStorage.getInstance().setText(requester.adId, "");
                            }
                            NotificationCenter.getInstance().postNotification(ThirdAd.notificationKey(requester.adId, type));
                        }
                    }
                }
            }
        } else {
            // An error type other than 0, or a null reply, also purges every remaining requester.
            for (ThirdAdRequester requester : requesters) {
                if (requester != null) {
                    ThirdAdCache.getInstance().removeThirdAd(requester.adId);

                    BadgeStorage.getInstance().removeBadge(requester.adId, false);
                    MediaBadgeStorage.getInstance().removeMediaAd(requester.adId, false);
                    if (type == 1) {

                    } else if (type == 3) {
                        AdTextStorage.getInstance().setText(requester.adId, "");
                    }
                    NotificationCenter.getInstance().postNotification(ThirdAd.notificationKey(requester.adId, type));
                }
            }
        }
        sceneEnd.end(errType, errCode, errMsg, this);
    }

}
