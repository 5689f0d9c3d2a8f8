/*
 * Reinterprets a signed int as unsigned by keeping its low 16 or 32 bits in a wider type.
 */
package com.dorvinia.lizhifm.itnet.util;

public class UnsignedUtils {

    /** java没有unsigned类型，这里用int保存uint16
     * short只有-2的15次方到2的15次方-1有效值，如果值为-1则要存65535，必须用int来保存 */
    public static int toUnsignedShort(int value) {

        // Bits above the low 16 are dropped, so 70000 gives 4464.
        return value & 0xffff;
    }

    /**java没有unsigned类型
     * int只有-2的31次方到2的31次方-1有效值，如果值为-1则要存4294967295，必须用long来保存 */
    public static long toUnsignedLong(int value) {
        return value & 0xffffffffl;
    }
}
