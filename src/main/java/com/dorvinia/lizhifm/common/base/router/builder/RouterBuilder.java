package com.dorvinia.lizhifm.common.base.router.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Opens one page of the app by its activity class name, with the builder's arguments as extras.
 * A builder names no class when this app has no such page, and a named class may not be part of
 * the build yet: in both cases start() only logs and opens nothing.
 */
public abstract class RouterBuilder {

    protected final Context context;
    protected final Bundle extras = new Bundle();

    protected RouterBuilder(Context context) {
        this.context = context;
    }

    /**
     * Fully qualified name of the page's activity, or null when the app has none.
     */
    protected abstract String getClassName();

    /**
     * The page's intent, or null when the page is not there.
     */
    public Intent buildIntent() {
        String className = getClassName();
        if (context == null || className == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        // A class that is not in the build or not declared in the manifest resolves to nothing.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return null;
        }
        intent.putExtras(extras);
        return intent;
    }

    public boolean start() {
        Intent intent = buildIntent();
        if (intent == null) {
            LogUtils.warn("%s: page %s is not available", getClass().getSimpleName(), getClassName());
            return false;
        }
        // Starting from the application context needs a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Only an activity receives a result; from any other context the page is just started.
     */
    public boolean startForResult(int requestCode) {
        if (!(context instanceof Activity)) {
            return start();
        }
        Intent intent = buildIntent();
        if (intent == null) {
            LogUtils.warn("%s: page %s is not available", getClass().getSimpleName(), getClassName());
            return false;
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
        return true;
    }
}
