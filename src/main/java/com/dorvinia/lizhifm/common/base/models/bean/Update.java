package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A newer version the server offers: where to get it, what it brings, and the lowest version
 * still allowed to run (below it the user must update).
 */
public class Update {

    public String version;
    public String url;
    public String forceFeature;
    public int minVersion;

    public void copyWithProtoBufRadio(LZModelsPtlbuf.update update) {
        if (update == null) {
            return;
        }
        if (update.hasVersion()) {
            version = update.getVersion();
        }
        if (update.hasUrl()) {
            url = update.getUrl();
        }
        if (update.hasForceFeature()) {
            forceFeature = update.getForceFeature();
        }
        if (update.hasMinVersion()) {
            minVersion = update.getMinVersion();
        }
    }
}
