/*
 * Holds one gift animation event decoded from a protobuf message, together with mutable playback
 * state used while the animation is on screen. from() builds an instance by copying only the
 * fields the message marks as present, so the rest stay at zero or null, and it wraps the repeat
 * data through LiveGiftRepeatEffect.from. from() never fills the playback fields: the shown combo
 * count, sent count, double-click wait flag, merged-start flag and next delay. Callers read and
 * write those through plain accessors. getImageUrl and getGiftResourceType both read the attached
 * resource to decide how the gift is drawn.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGiftRepeatEffect;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class LiveGiftEffect implements Cloneable {

    /**
     * liveId 、transactionId 、timestamp、 senderId、receiverId 、type、weight、 liveResource、liveGiftRepeatEffect
     */
    private long liveId;
    private long transactionId;
    private long timestamp;
    private long senderId;
    private long receiverId;
    private int type;
    private long weight;
    /**
     * Kept as the raw protobuf resource; getImageUrl and getGiftResourceType read it directly.
     */
    private LZModelsPtlbuf.liveGiftEffectResource liveGiftEffectResource;
    /**
     * Built from the protobuf repeat-effect message in from(), and stays null when the message
     * carries none.
     */
    private LiveGiftRepeatEffect liveGiftRepeatEffect;
    /**
     * 当前展示的连击次数
     */
    private int currentShowTimes;
    /**
     * 当前赠送的次数(summary)
     */
    private int currentShowNumber;

    /**
     * 当前是否处于双击的等待时间
     */
    private boolean isWaitingDoubleClick = false;

    /**
     * 是否已经调用过mergedStart
     */
    private boolean hadMergedStartType = false;

    private int nextDelayTime;
    /**
     * 当前礼物动画的场景
     */
    private int scene;

    public int getNextDelayTime() {
        return nextDelayTime;
    }

    public void setNextDelayTime(int nextDelayTime) {
        this.nextDelayTime = nextDelayTime;
    }

    /**
     * Returns null for a null message. Each has*() check leaves an absent field at its Java
     * default. A message with only liveId and type set therefore yields an effect whose timestamp,
     * senderId and other longs are 0 and whose resource and repeat effect are both null.
     */
    @Nullable
    public static LiveGiftEffect from(LZModelsPtlbuf.liveGiftEffect bean) {
        if (bean == null) {
            return null;
        }
        LiveGiftEffect liveGiftEffect = new LiveGiftEffect();

        if (bean.hasLiveId()) {
            liveGiftEffect.setLiveId(bean.getLiveId());
        }
        if (bean.hasTimestamp()) {
            liveGiftEffect.setTimestamp(bean.getTimestamp());
        }
        if (bean.hasSenderId()) {
            liveGiftEffect.setSenderId(bean.getSenderId());
        }
        if (bean.hasReceiverId()) {
            liveGiftEffect.setReceiverId(bean.getReceiverId());
        }
        if (bean.hasWeight()) {
            liveGiftEffect.setWeight(bean.getWeight());
        }
        if (bean.hasTransactionId()) {
            liveGiftEffect.setTransactionId(bean.getTransactionId());
        }
        if (bean.hasType()) {
            liveGiftEffect.setType(bean.getType());
        }
        if (bean.hasLiveGiftEffectResource()) {
            liveGiftEffect.setLiveGiftEffectResource(bean.getLiveGiftEffectResource());
        }
        if (bean.hasLiveGiftRepeatEffect()) {
            // The nested repeat data gets its own bean, so callers work with LiveGiftRepeatEffect
            // rather than the protobuf type.
            liveGiftEffect.setLiveGiftRepeatEffect(LiveGiftRepeatEffect.from(bean.getLiveGiftRepeatEffect()));
        }
        if (bean.hasScene()) {
            liveGiftEffect.setScene(bean.getScene());
        }
        return liveGiftEffect;
    }

    public boolean isHadMergedStartType() {
        return hadMergedStartType;
    }

    public void setHadMergedStartType(boolean hadMergedStartType) {
        this.hadMergedStartType = hadMergedStartType;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getWeight() {
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    public LZModelsPtlbuf.liveGiftEffectResource getLiveGiftEffectResource() {
        return liveGiftEffectResource;
    }

    public void setLiveGiftEffectResource(LZModelsPtlbuf.liveGiftEffectResource liveGiftEffectResource) {
        this.liveGiftEffectResource = liveGiftEffectResource;
    }

    public LiveGiftRepeatEffect getLiveGiftRepeatEffect() {
        return liveGiftRepeatEffect;
    }

    public void setLiveGiftRepeatEffect(LiveGiftRepeatEffect liveGiftRepeatEffect) {
        this.liveGiftRepeatEffect = liveGiftRepeatEffect;
    }

    public int getCurrentShowTimes() {
        return currentShowTimes;
    }

    public void setCurrentShowTimes(int currentShowTimes) {
        this.currentShowTimes = currentShowTimes;
    }

    public int getCurrentShowNumber() {
        return currentShowNumber;
    }

    public void setCurrentShowNumber(int currentShowNumber) {
        this.currentShowNumber = currentShowNumber;
    }

    public boolean isWaitingDoubleClick() {
        return isWaitingDoubleClick;
    }

    public void setWaitingDoubleClick(boolean waitingDoubleClick) {
        isWaitingDoubleClick = waitingDoubleClick;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    /**
     * Shallow copy through Object.clone. Primitive state such as currentShowTimes and
     * nextDelayTime is duplicated, but liveGiftEffectResource and liveGiftRepeatEffect point at
     * the same objects as in the original. The result is null only if super.clone throws, which
     * the Cloneable marker on this class rules out.
     */
    @Override
    public Object clone() {
        LiveGiftEffect liveGiftEffect = null;
        try {
            liveGiftEffect = (LiveGiftEffect) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveGiftEffect;
    }

    /**
     * Returns null when no resource is attached or the resource has no image field, so callers
     * must handle a missing image.
     */
    @Nullable
    public String getImageUrl() {
        LZModelsPtlbuf.liveGiftEffectResource liveGiftEffectResource = getLiveGiftEffectResource();
        return liveGiftEffectResource != null && liveGiftEffectResource.hasImage() ? liveGiftEffectResource.getImage() : null;
    }

    @Override
    public String toString() {
        return "LiveGiftEffect{" +
                "liveId=" + liveId +
                ", transactionId=" + transactionId +
                ", timestamp=" + timestamp +
                ", senderId=" + senderId +
                ", receiverId=" + receiverId +
                ", type=" + type +
                ", weight=" + weight +
                ", liveGiftEffectResource=" + liveGiftEffectResource +
                ", liveGiftRepeatEffect=" + liveGiftRepeatEffect +
                ", currentShowTimes=" + currentShowTimes +
                ", currentShowNumber=" + currentShowNumber +
                ", isWaitingDoubleClick=" + isWaitingDoubleClick +
                ", hadMergedStartType=" + hadMergedStartType +
                ", nextDelayTime=" + nextDelayTime +
                '}';
    }

    /**
     * Picks the renderer by priority: a positive SVGA package id wins, then a positive web package
     * id, and otherwise a plain image. For example, svgaPackageId 0 with webPackageId 7 gives H5,
     * while svgaPackageId 3 gives SVGA whatever the web id is. The resource must be set before
     * this call because it is dereferenced without a check.
     */
    public int getGiftResourceType() {
        return liveGiftEffectResource.hasSvgaPackageId() && liveGiftEffectResource.getSvgaPackageId() > 0 ?
                LiveGiftResourceType.SVGA :
                liveGiftEffectResource.hasWebPackageId() && liveGiftEffectResource.getWebPackageId() > 0 ?
                        LiveGiftResourceType.H5 :
                        LiveGiftResourceType.IMAGE;
    }
}
