package com.dorvinia.lizhifm.livebusiness.common.utils;

import com.opensource.svgaplayer.SVGAParser;

import java.net.MalformedURLException;
import java.net.URL;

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
        if (url == null) {
            parser.parse(key, completion);
            return;
        }
        try {
            parser.parse(new URL(url), completion);
        } catch (MalformedURLException e) {
            completion.onError();
        }
    }
}
