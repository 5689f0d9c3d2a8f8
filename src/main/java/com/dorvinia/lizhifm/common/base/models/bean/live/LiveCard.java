package com.dorvinia.lizhifm.common.base.models.bean.live;

import java.io.Serializable;

/**
 * A live shown as a card in a list, cached by the live's id.
 */
public class LiveCard implements Serializable {
    public long liveId;
}
