package com.dorvinia.lizhifm.livebusiness.funmode.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.io.Serializable;

/**
 * The team war of a fun-mode room; state 1 means a war is running. Serializable because it is
 * passed in a fragment's argument Bundle.
 */
public class LiveFunTeamWar implements Serializable {
    public int state;

    /**
     * Returns null for a null message.
     */
    public static LiveFunTeamWar from(LZModelsPtlbuf.liveFunTeamWar teamWar) {
        if (teamWar == null) {
            return null;
        }
        LiveFunTeamWar bean = new LiveFunTeamWar();
        if (teamWar.hasState()) {
            bean.state = teamWar.getState();
        }
        return bean;
    }
}
