/*
 * Looks up colors and formatted strings by resource id through a static context.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.dorvinia.lizhifm.R;

public class ResourceUtils {

    private static Context appContext ;

    private static Context getContext()
    {
        // Falls back to AppContext's context whenever appContext is null.
        return appContext == null ? AppContext.getContext() : appContext;
    }

    public static int getColorById(int id)
    {
        // Id 0 is never a valid resource id, so it is mapped to the transparent color instead of
        // failing the lookup.
        return ContextCompat.getColor(getContext(), id == 0 ? R.color.transparent : id);
    }

    public static String getStringById(int id, Object... formatArgs)
    {
        // The format arguments fill the placeholders of the string resource, as with
        // String.format.
        return getContext().getString(id, formatArgs);
    }
}
