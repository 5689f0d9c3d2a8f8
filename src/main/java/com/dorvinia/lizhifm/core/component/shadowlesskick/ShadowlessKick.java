package com.dorvinia.lizhifm.core.component.shadowlesskick;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The process-wide holder of the ShadowlessKick settings, set once by LizhiCore at core init. A
 * later init replaces the settings.
 */
public class ShadowlessKick {

    private static final ShadowlessKick instance = new ShadowlessKick();

    private volatile ShadowlessKickConfig config;

    private ShadowlessKick() {
    }

    public static ShadowlessKick getInstance() {
        return instance;
    }

    public void init(ShadowlessKickConfig config) {
        this.config = config;
        LogUtils.debug("ShadowlessKick init mode=%s, limit=%s", config.getMode(), config.getLimit());
    }
}
