package com.dorvinia.lizhifm.sdk.platformtools;

import java.util.List;

public class ListUtils {

    /**
     * A null list counts as empty.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
