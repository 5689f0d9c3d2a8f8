package com.dorvinia.lizhifm.share;

import android.view.View;

import java.util.HashMap;

/**
 * What a share shows and sends: an optional edit view, the title and message, and the data for
 * the platform chosen.
 */
public abstract class ShareViewAndDataProvider {

    /**
     * A view that lets the user edit the share text, or null.
     */
    public abstract View getEditShareView();

    /**
     * The params handed to the platform with this id.
     */
    public abstract HashMap<String, String> getShareData(int platformId);

    public abstract String getShareTitle();

    public abstract String getShareMsg();

    /**
     * Lets go of what the provider holds once the share is over.
     */
    public abstract void destroy();
}
