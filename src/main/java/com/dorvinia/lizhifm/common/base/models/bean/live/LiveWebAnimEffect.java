package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftResourceType;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.json.JSONObject;

/**
 * One animation shown over the live room: an H5 page (url) or an SVGA package, with the gift
 * image as its fallback. giftResourceType is a LiveGiftResourceType value.
 */
public class LiveWebAnimEffect {
    public long transactionId;
    public long liveId;
    public String url;
    public String image;
    public long packageId;
    public int giftResourceType = LiveGiftResourceType.IMAGE;
    public boolean isSpecialGift;
    public boolean isLocalSend;
    public int specialHitCount;
    /** The effect's id and its source weight (higher shows first). */
    public long id;
    public int weight;

    /**
     * From a gift effect: an H5 package wins over an SVGA one; without either only the image
     * shows. Null for a null effect.
     */
    public static LiveWebAnimEffect from(LiveGiftEffect effect) {
        if (effect == null) {
            return null;
        }
        LiveWebAnimEffect animEffect = new LiveWebAnimEffect();
        animEffect.transactionId = effect.getTransactionId();
        animEffect.liveId = effect.getLiveId();
        animEffect.id = effect.getTransactionId();
        animEffect.weight = (int) effect.getWeight();
        LZModelsPtlbuf.liveGiftEffectResource resource = effect.getLiveGiftEffectResource();
        if (resource != null) {
            animEffect.image = resource.getImage();
            if (resource.getWebPackageId() > 0) {
                animEffect.giftResourceType = LiveGiftResourceType.H5;
                animEffect.packageId = resource.getWebPackageId();
            } else if (resource.getSvgaPackageId() > 0) {
                animEffect.giftResourceType = LiveGiftResourceType.SVGA;
                animEffect.packageId = resource.getSvgaPackageId();
            }
        }
        return animEffect;
    }

    /**
     * From an action's extraData: an H5 animation at "url". Null when there is no url.
     */
    public static LiveWebAnimEffect createLiveWebAnimEffect(JSONObject extraData) {
        if (extraData == null || extraData.optString("url", "").length() == 0) {
            return null;
        }
        LiveWebAnimEffect animEffect = new LiveWebAnimEffect();
        animEffect.url = extraData.optString("url");
        animEffect.image = extraData.optString("image", null);
        animEffect.transactionId = extraData.optLong("transactionId");
        animEffect.liveId = extraData.optLong("liveId");
        animEffect.giftResourceType = LiveGiftResourceType.H5;
        return animEffect;
    }
}
