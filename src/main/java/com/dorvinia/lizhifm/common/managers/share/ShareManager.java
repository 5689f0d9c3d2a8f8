/*
 * Adapts the ThirdPlatformManager singleton to the app. Platform lookups go to that singleton, and
 * each platform it returns comes back inside a new PlatformWrapper. Sharing calls pass straight
 * through to it. ShareManager keeps no state apart from its single eager instance and fetches
 * ThirdPlatformManager.getInstance() again on each call. PlatformWrapper forwards every
 * ThirdPlatform call unchanged to the object it wraps, so wrapping changes object identity but not
 * behaviour.
 */
package com.dorvinia.lizhifm.common.managers.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.share.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.share.ThirdPlatform;
import com.dorvinia.lizhifm.share.ThirdPlatformManager;

import java.util.HashMap;

/**
 * The app's side of sharing: it hands out the enabled platforms, each wrapped so the app can
 * reach the platform object behind it.
 */
public class ShareManager implements IThirdPlatformManager {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final ShareManager INSTANCE = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * Static and read on every call rather than cached, so each method uses whatever instance
     * ThirdPlatformManager hands out at that moment.
     */
    public static ThirdPlatformManager getThirdPlatformManager() {
        return ThirdPlatformManager.getInstance();
    }

    /**
     * The wrapped platform with this id, or null when it is not enabled.
     */
    @Override
    public ThirdPlatform getPlatform(int id) {
        // A new wrapper is made on each call, so two lookups of the same id give two distinct
        // objects; compare by id or by getRealPlatform(), not by the wrappers themselves.
        ThirdPlatform platform = getThirdPlatformManager().getPlatform(id);
        return platform == null ? null : new PlatformWrapper(platform);
    }

    /**
     * All enabled platforms, wrapped; null when there are none.
     */
    @Override
    public ThirdPlatform[] getPlatforms() {
        ThirdPlatform[] platforms = getThirdPlatformManager().getPlatforms();
        // A null array from the underlying manager is passed on as null rather than turned into an
        // empty array, so callers must check for it.
        if (platforms == null) {
            return null;
        }
        // The result has the same length and order as the source; for example, three platforms in
        // gives three wrappers out, with wrapped[i] around platforms[i].
        ThirdPlatform[] wrapped = new ThirdPlatform[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            wrapped[i] = new PlatformWrapper(platforms[i]);
        }
        return wrapped;
    }

    /**
     * Lets the user pick one of the platforms and shares the provider's data to it.
     */
    @Override
    public void share(Activity activity, ThirdPlatform[] platforms, ShareViewAndDataProvider provider) {
        // The platforms array goes on exactly as given, whether it holds wrappers or not; picking
        // a platform and sharing are left to the underlying manager.
        getThirdPlatformManager().share(activity, platforms, provider);
    }

    /**
     * The form the anchor's live studio calls; the platforms are offered as in the three-argument
     * form, the last flag changes nothing here.
     */
    public void share(Activity activity, ThirdPlatform[] platforms, ShareViewAndDataProvider provider, boolean fromLive) {
        share(activity, platforms, provider);
    }

    /**
     * A platform as the app sees it; getRealPlatform() is the platform object itself.
     */
    public static class PlatformWrapper implements ThirdPlatform {

        /**
         * Final and set only by the package-private constructor, so only code in this package
         * creates wrappers and a wrapper never changes its target.
         */
        private final ThirdPlatform realPlatform;

        PlatformWrapper(ThirdPlatform realPlatform) {
            this.realPlatform = realPlatform;
        }

        public ThirdPlatform getRealPlatform() {
            return realPlatform;
        }

        /**
         * From here on, every method returns or does exactly what the wrapped platform does, with
         * the same arguments.
         */
        @Override
        public int getId() {
            return realPlatform.getId();
        }

        @Override
        public OnSharedListener getOnSharedListener() {
            return realPlatform.getOnSharedListener();
        }

        @Override
        public void share(Activity activity, HashMap<String, String> params, OnSharedListener listener) {
            realPlatform.share(activity, params, listener);
        }

        @Override
        public String getShowText() {
            return realPlatform.getShowText();
        }

        @Override
        public boolean authorize(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback) {
            return realPlatform.authorize(activity, callback);
        }

        @Override
        public boolean canCallAuthorizeCallback() {
            return realPlatform.canCallAuthorizeCallback();
        }

        @Override
        public void authorizeCallback(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback,
                                      int requestCode, int resultCode, Intent intent) {
            realPlatform.authorizeCallback(activity, callback, requestCode, resultCode, intent);
        }

        @Override
        public boolean canRefreshToken() {
            return realPlatform.canRefreshToken();
        }

        @Override
        public boolean refreshToken(Context context) {
            return realPlatform.refreshToken(context);
        }

        @Override
        public boolean isValid() {
            return realPlatform.isValid();
        }

        @Override
        public void removeAccount(Activity activity, boolean dropCallback, boolean notify) {
            realPlatform.removeAccount(activity, dropCallback, notify);
        }

        @Override
        public String getToken() {
            return realPlatform.getToken();
        }

        @Override
        public String getUserId() {
            return realPlatform.getUserId();
        }

        @Override
        public String getName() {
            return realPlatform.getName();
        }

        @Override
        public String getUsername() {
            return realPlatform.getUsername();
        }

        @Override
        public String getUserIcon() {
            return realPlatform.getUserIcon();
        }

        @Override
        public Boolean getUserGender() {
            return realPlatform.getUserGender();
        }

        @Override
        public BindPlatform getBindPlatform() {
            return realPlatform.getBindPlatform();
        }
    }
}
