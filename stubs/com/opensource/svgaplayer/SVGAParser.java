package com.opensource.svgaplayer;

import android.content.Context;

import java.net.URL;

/**
 * Stands in for the SVGA player's parser (com.opensource.svgaplayer), which no registry serves:
 * it parses nothing; an animation given by a key or an address is handed back as an entity holding
 * that key or address, one without a key fails.
 */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void parse(String key, ParseCompletion completion) {
        if (key == null || key.isEmpty()) {
            completion.onError();
        } else {
            completion.onComplete(new SVGAVideoEntity(key));
        }
    }

    public void parse(URL url, ParseCompletion completion) {
        parse(url.toString(), completion);
    }
}
