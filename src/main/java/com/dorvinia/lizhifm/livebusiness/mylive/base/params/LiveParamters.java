package com.dorvinia.lizhifm.livebusiness.mylive.base.params;

/**
 * What the anchor chose on the prepare page and that outlives the page: the cover's address.
 */
public class LiveParamters {

    private static String coverUrl;

    public static String getCoverUrl() {
        return coverUrl;
    }

    public static void setCoverUrl(String url) {
        coverUrl = url;
    }
}
