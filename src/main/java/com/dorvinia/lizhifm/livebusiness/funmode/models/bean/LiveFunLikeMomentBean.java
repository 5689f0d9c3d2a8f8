package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

/**
 * The like moment of a fun-mode room. state stays 0 when the proto lacks it.
 */
public class LiveFunLikeMomentBean implements Serializable {
    public int state;

    /**
     * Returns null for a null message.
     */
    public static LiveFunLikeMomentBean from(LZModelsPtlbuf.liveFunLikeMoment likeMoment) {
        if (likeMoment == null) {
            return null;
        }
        LiveFunLikeMomentBean bean = new LiveFunLikeMomentBean();
        if (likeMoment.hasState()) {
            bean.state = likeMoment.getState();
        }
        return bean;
    }
}
