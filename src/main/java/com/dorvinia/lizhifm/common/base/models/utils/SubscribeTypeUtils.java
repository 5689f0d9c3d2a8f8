package com.dorvinia.lizhifm.common.base.models.utils;

/**
 * Kinds of subscribe updates. A subscribe update's type is a set of flag bits; the promotion bit
 * marks a program pushed to subscribers as a promotion rather than a new upload.
 */
public class SubscribeTypeUtils {

    private static final long TYPE_PROMOTION = 1;

    public static boolean isPromotion(long type) {
        return (type & TYPE_PROMOTION) != 0;
    }
}
