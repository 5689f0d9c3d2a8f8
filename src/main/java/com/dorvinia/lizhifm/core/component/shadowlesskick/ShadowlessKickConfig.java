/*
 * Settings ShadowlessKick is started with, built only through Builder; the built config never
 * changes, and mode and limit stay 0 unless set.
 */
package com.dorvinia.lizhifm.core.component.shadowlesskick;

import android.content.Context;

/**
 * The settings ShadowlessKick starts with: the application context, a mode and a limit, made
 * through the Builder. Mode and limit default to 0.
 */
public class ShadowlessKickConfig {

    private final Context context;
    private final int mode;
    private final int limit;

    private ShadowlessKickConfig(Builder builder) {
        this.context = builder.context;
        this.mode = builder.mode;
        this.limit = builder.limit;
    }

    public Context getContext() {
        return context;
    }

    public int getMode() {
        return mode;
    }

    public int getLimit() {
        return limit;
    }

    public static class Builder {

        private final Context context;
        private int mode;
        private int limit;

        public Builder(Context context) {
            // Keeps the application context, not the one passed, so a config never holds an
            // activity; a null context stays null.
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Each build makes a new config from the builder's current values, so setters called
         * afterwards don't change configs already built.
         */
        public ShadowlessKickConfig build() {
            return new ShadowlessKickConfig(this);
        }
    }
}
