package com.dorvinia.lizhifm.common.base.models.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A radio (a user's channel): its id and the ids of its jockeys.
 */
public class Radio implements Serializable {

    public long id;
    public List<Long> jockeys = new ArrayList<>();

    /**
     * The notification key posted when the favour state of the radio with this id changes.
     */
    public static String favorNotificationKey(long radioId) {
        return "radio_favor_" + radioId;
    }
}
