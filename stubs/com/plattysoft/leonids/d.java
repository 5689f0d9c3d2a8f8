package com.plattysoft.leonids;

import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * Stands in for the particle system of a fork of the leonids particle library, which no registry
 * serves under these (shrunk) names. It draws no particles: it keeps its settings (scale range
 * b, speed range a, angle range c, fade-out a), and emit (a with the origins) marks it emitting
 * until its time to live has passed or it is stopped (a()).
 */
public class d {

    private final ViewGroup parent;
    private final int maxParticles;
    private final c[] emitters;
    private final long timeToLive;
    private float minScale;
    private float maxScale;
    private float minSpeed;
    private float maxSpeed;
    private int minAngle;
    private int maxAngle;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator;
    private boolean emitting;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            emitting = false;
        }
    };

    public d(ViewGroup parent, int maxParticles, c[] emitters, long timeToLive) {
        this.parent = parent;
        this.maxParticles = maxParticles;
        this.emitters = emitters;
        this.timeToLive = timeToLive;
    }

    /** The particles' initial scale range. */
    public d b(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /** The particles' speed range. */
    public d a(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        return this;
    }

    /** The particles' angle range in degrees. */
    public d c(int minAngle, int maxAngle) {
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    /** The particles' fade-out. */
    public d a(long millis, Interpolator interpolator) {
        this.fadeOutMillis = millis;
        this.fadeOutInterpolator = interpolator;
        return this;
    }

    /** Emits up to count particles from the given origins for the time to live. */
    public void a(int[] ys, int[] xs, int count) {
        emitting = count > 0 && emitters.length > 0;
        parent.removeCallbacks(end);
        parent.postDelayed(end, timeToLive);
    }

    /** Stops emitting. */
    public void a() {
        emitting = false;
        parent.removeCallbacks(end);
    }

    public boolean isEmitting() {
        return emitting;
    }
}
