/*
 * Base for push models that parses the payload inside the constructor and records whether parsing
 * succeeded.
 */
package com.dorvinia.lizhifm.itnet.push.model;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public abstract class PushModel implements PushMessage
{
    private boolean valid;

    public PushModel(byte[] data)
    {
        // parse runs before the subclass field initialisers, so a subclass field given an initial
        // value would overwrite what parse stored.
        valid = parse(data);
    }

    public abstract boolean parse(byte[] data);

    @Override
    public boolean isValid()
    {
        LogUtils.error("PushManager isValid   %s:  ,OPHopperModel: %s", valid, toString());
        return valid;
    }
}
