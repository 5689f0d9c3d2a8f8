package com.opensource.svgaplayer;

/**
 * Stands in for the SVGA player's parsed animation (com.opensource.svgaplayer), which no registry
 * serves: it keeps only the key it was parsed under.
 */
public class SVGAVideoEntity {

    private final String key;

    public SVGAVideoEntity(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
