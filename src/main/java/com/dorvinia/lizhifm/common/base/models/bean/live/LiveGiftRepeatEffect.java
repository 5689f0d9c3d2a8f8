package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * How a gift animation repeats: how many times, and the pause between plays in ms.
 */
public class LiveGiftRepeatEffect implements Cloneable {
    public int repeatCount;
    public long interval;

    public static LiveGiftRepeatEffect from(LZModelsPtlbuf.liveGiftRepeatEffect pb) {
        LiveGiftRepeatEffect effect = new LiveGiftRepeatEffect();
        if (pb != null) {
            effect.repeatCount = pb.getRepeatCount();
            effect.interval = pb.getInterval();
        }
        return effect;
    }
}
