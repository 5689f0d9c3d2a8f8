/*
 * Wraps one Intent created in the constructor; each setter changes it and returns the builder for
 * chaining, and build() hands out that same Intent.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

/**
 * Collects the target, flags, data and extras of an Intent; build() returns that Intent.
 */
public class IntentBuilder {

    /**
     * One instance per builder; calling build() twice returns the same object, and later setters
     * still change an Intent already returned.
     */
    private final Intent intent;

    public IntentBuilder(Context context, Class<?> target) {
        intent = new Intent(context, target);
    }

    public IntentBuilder addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    public IntentBuilder setData(Uri data) {
        intent.setData(data);
        return this;
    }

    /**
     * Reusing a name replaces the earlier extra under it, whatever its type.
     */
    public IntentBuilder putExtra(String name, String value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putExtra(String name, int value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putExtra(String name, long value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putExtra(String name, boolean value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putExtra(String name, Parcelable value) {
        intent.putExtra(name, value);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
