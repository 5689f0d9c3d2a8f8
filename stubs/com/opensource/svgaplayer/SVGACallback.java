package com.opensource.svgaplayer;

/**
 * Stands in for the SVGA player's animation callback (com.opensource.svgaplayer), which no
 * registry serves.
 */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
