package com.dorvinia.lizhifm.util;

import android.util.Log;

/**
 * Times named steps in a fixed number of slots. begin starts a slot's clock under a name, end
 * stops it and logs the cost; getCost reads the last cost of a slot. A slot holds one step at a
 * time, so beginning it again restarts it under the new name. A slot index outside the range,
 * or an end without a begin, is ignored and leaves the cost at 0. Each ended step is written to
 * the system log under the tag "StepTimer" as "slot name cost".
 */
public class StepTimer {

    public static final String TAG = "StepTimer";

    private final String[] names;
    private final long[] starts;
    private final long[] costs;

    public StepTimer(int slots) {
        names = new String[slots];
        starts = new long[slots];
        costs = new long[slots];
    }

    public synchronized void begin(int slot, String name) {
        if (slot < 0 || slot >= names.length) {
            return;
        }
        names[slot] = name;
        starts[slot] = System.currentTimeMillis();
        costs[slot] = 0;
    }

    public synchronized void end(int slot) {
        if (slot < 0 || slot >= names.length || starts[slot] == 0) {
            return;
        }
        costs[slot] = System.currentTimeMillis() - starts[slot];
        starts[slot] = 0;
        Log.d(TAG, slot + " " + names[slot] + " " + costs[slot]);
    }

    public synchronized long getCost(int slot) {
        if (slot < 0 || slot >= costs.length) {
            return 0;
        }
        return costs[slot];
    }
}
