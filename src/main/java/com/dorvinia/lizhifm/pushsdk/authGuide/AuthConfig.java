/*
 * Keeps a shared static table from auth item codes 1 to 27 to integer values, filled once when the
 * class loads. The guide strategies look up each code and force that item's stored status to 6
 * when the value is -1.
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

import java.util.HashMap;
import java.util.Map;

public class AuthConfig {
    public static int COUNT = 4;

    // auth item code -> configured value, -1 marks an item that is not available
    public static Map statusMap = new HashMap();

    static {
        // The map is raw, so get() returns Object and readers cast it to Integer. Keys are boxed
        // ints, so lookups by an int loop index match these entries.
        statusMap.put(1, 20);
        statusMap.put(2, 14);
        statusMap.put(3, 4);
        statusMap.put(4, 6);
        statusMap.put(5, 24);
        statusMap.put(6, 6);
        statusMap.put(7, -1);
        statusMap.put(8, -1);
        statusMap.put(9, 26);
        statusMap.put(10, -1);
        statusMap.put(11, 1);
        statusMap.put(12, 1);
        statusMap.put(13, 13);
        statusMap.put(14, 20);
        statusMap.put(15, 6);
        statusMap.put(16, 18);
        statusMap.put(17, 5);
        statusMap.put(18, 15);
        statusMap.put(19, 0);
        statusMap.put(20, 27);
        statusMap.put(21, 10);
        statusMap.put(22, 39);
        statusMap.put(23, 18);
        statusMap.put(24, 1);
        statusMap.put(25, 1);
        statusMap.put(26, 1);
        statusMap.put(27, 1);

    }


}
