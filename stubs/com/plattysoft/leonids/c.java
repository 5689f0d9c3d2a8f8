package com.plattysoft.leonids;

/**
 * Stands in for an emitter point of a fork of the leonids particle library, which no registry
 * serves under these (shrunk) names: the point particles start from.
 */
public class c {

    public final int x;
    public final int y;

    public c(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
