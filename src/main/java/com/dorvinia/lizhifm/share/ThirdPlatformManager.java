package com.dorvinia.lizhifm.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorvinia.lizhifm.share.dispatch.ThirdPlatformFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The enabled platforms, made once from the platform config the first time they are asked for,
 * and the share choice over them.
 */
public class ThirdPlatformManager implements IThirdPlatformManager {

    private static final ThirdPlatformManager INSTANCE = new ThirdPlatformManager();

    private ThirdPlatform[] platforms;

    private IThirdPlatformManager.OnShareCallback onShareCallback;

    private ThirdPlatformManager() {
    }

    public static ThirdPlatformManager getInstance() {
        return INSTANCE;
    }

    /**
     * Told how each share started by {@link #share} ended; null tells no one.
     */
    public void setOnShareCallback(IThirdPlatformManager.OnShareCallback onShareCallback) {
        this.onShareCallback = onShareCallback;
    }

    /**
     * Null when the config holds no enabled platform.
     */
    @Override
    public synchronized ThirdPlatform[] getPlatforms() {
        if (platforms == null) {
            platforms = ThirdPlatformFactory.createAllPlatforms();
        }
        return platforms;
    }

    /**
     * The platform with this id, or null when it is not enabled.
     */
    @Override
    public ThirdPlatform getPlatform(int id) {
        ThirdPlatform[] all = getPlatforms();
        if (all != null) {
            for (ThirdPlatform platform : all) {
                if (platform != null && platform.getId() == id) {
                    return platform;
                }
            }
        }
        return null;
    }

    /**
     * Shows the platforms by name; the one picked gets the provider's data for its id. A slot with
     * no platform (the "more" slot 29, which no platform fills) is left out. Nothing is shown when
     * there is no platform or no provider, or the activity is finishing.
     */
    @Override
    public void share(final Activity activity, ThirdPlatform[] choices, final ShareViewAndDataProvider provider) {
        final List<ThirdPlatform> shown = new ArrayList<>();
        for (int i = 0; choices != null && i < choices.length; i++) {
            if (choices[i] != null) {
                shown.add(choices[i]);
            }
        }
        if (activity == null || activity.isFinishing() || provider == null || shown.isEmpty()) {
            return;
        }
        String[] names = new String[shown.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = shown.get(i).getShowText();
        }
        new AlertDialog.Builder(activity)
                .setTitle(provider.getShareTitle())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareTo(activity, shown.get(which), provider);
                    }
                })
                .show();
    }

    /**
     * Shares the provider's data to one platform and reports the end to the share callback.
     */
    public void shareTo(Activity activity, ThirdPlatform platform, final ShareViewAndDataProvider provider) {
        platform.share(activity, provider.getShareData(platform.getId()), new ThirdPlatform.OnSharedListener() {
            @Override
            public void onSharedSuccess(int platformId, String msg) {
                if (onShareCallback != null) {
                    onShareCallback.onShareSucceeded(platformId, provider, msg);
                }
            }

            @Override
            public void onSharedFailed(int platformId, String msg) {
                if (onShareCallback != null) {
                    onShareCallback.onShareFailed(platformId, provider, msg);
                }
            }

            @Override
            public void onSharedCancel(int platformId, String msg) {
                if (onShareCallback != null) {
                    onShareCallback.onShareCanceled(platformId, provider, msg);
                }
            }
        });
    }
}
