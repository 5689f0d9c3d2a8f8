package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A live room's hot progress: how far (current) towards the rocket's total.
 */
public class LiveHotProgressBean {

    public int current;
    public int total;

    public static LiveHotProgressBean from(LZModelsPtlbuf.liveHotProgress progress) {
        LiveHotProgressBean bean = new LiveHotProgressBean();
        bean.current = progress.getCurrent();
        bean.total = progress.getTotal();
        return bean;
    }
}
