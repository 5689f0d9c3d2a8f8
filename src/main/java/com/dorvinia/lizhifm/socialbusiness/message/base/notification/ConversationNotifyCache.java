package com.dorvinia.lizhifm.socialbusiness.message.base.notification;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory notification status of IM conversations by target id, as the IM service last
 * reported it (0 do not disturb, 1 notify).
 */
public class ConversationNotifyCache {

    public static final int STATUS_DO_NOT_DISTURB = 0;
    public static final int STATUS_NOTIFY = 1;

    private static final ConversationNotifyCache INSTANCE = new ConversationNotifyCache();

    public static ConversationNotifyCache getInstance() {
        return INSTANCE;
    }

    private final Map<String, Integer> statuses = new HashMap<>();

    public synchronized void updateNotifyStatus(String targetId, int status) {
        statuses.put(targetId, status);
    }

    /**
     * A target never reported counts as notifying.
     */
    public synchronized boolean isNotifyEnabled(String targetId) {
        Integer status = statuses.get(targetId);
        return status == null || status != STATUS_DO_NOT_DISTURB;
    }
}
