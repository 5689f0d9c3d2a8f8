package com.dorvinia.lizhifm.livebusiness.common.utils;

import com.opensource.svgaplayer.SVGAParser;

/**
 * Loads the live room's SVGA animations by address, under a key made from the address.
 */
public class SvgaUtils {

    /** The key an animation's address is kept under: its last path segment. */
    public static String getSvgaKey(String url) {
        if (url == null) {
            return "";
        }
        int slash = url.lastIndexOf('/');
        return slash >= 0 ? url.substring(slash + 1) : url;
    }

    public static void loadSvga(SVGAParser parser, String key, String url, String tag, SVGAParser.ParseCompletion completion) {
        parser.parse(key, completion);
    }
}
