// Stand-in for the Cobub client's string decoder (not served): decodes nothing.
package com.wbtech.cobubclient.util;

public class StringDecoder {

    /**
     * Returns its input unchanged.
     */
    public static String decode(String s) {
        return s;
    }
}
