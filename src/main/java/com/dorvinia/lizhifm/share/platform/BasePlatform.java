/*
 * Holds what every third-party share platform has in common: its id and name come from a config
 * entry, and share calls pass a client check before the subclass's own share runs. The signed-in
 * account is kept as strings in a private preferences file named after the platform id. Subclasses
 * write that file with putValue, and the getters read it through getValue. isValid and
 * getBindPlatform are built on those getters, and removeAccount clears the whole file. The
 * listener passed to the latest share call is kept so the subclass can report back to it.
 */
package com.dorvinia.lizhifm.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.share.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.ThirdPlatform;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * What every platform shares: its config entry, the account it signed in (kept in the platform's
 * own preferences file under the keys "weibo" (the open id), "token", "expiresIn", "expiresTime",
 * "refreshToken", "nickname", "icon", "gender", "unionId"), and the listener of the current share.
 */
public abstract class BasePlatform implements ThirdPlatform {

    /**
     * Shared with subclasses; its type is the platform id and so also picks the preferences file,
     * so two entries with the same type would read and write one account.
     */
    protected final PlatformConfig config;

    /**
     * Listener of the latest share call; each call replaces it, even one that fails at once, and
     * it stays set afterwards.
     */
    private ThirdPlatform.OnSharedListener onSharedListener;

    public BasePlatform(PlatformConfig config) {
        this.config = config;
    }

    @Override
    public int getId() {
        return config.type;
    }

    public PlatformConfig getConfig() {
        return config;
    }

    @Override
    public String getName() {
        return config.name;
    }

    @Override
    public ThirdPlatform.OnSharedListener getOnSharedListener() {
        return onSharedListener;
    }

    @Override
    public void share(Activity activity, HashMap<String, String> params, ThirdPlatform.OnSharedListener listener) {
        // Stored before the client check, so getOnSharedListener returns this listener even when
        // the share fails right away.
        onSharedListener = listener;
        // Only platforms that share through their own app need that app installed and supported;
        // otherwise the listener hears the failure with the client's name and the subclass's share
        // is never called. With a null listener the failure is silent.
        if (isUseClientToShare() && (!isClientInstalled() || !isClientSupported())) {
            if (listener != null) {
                listener.onSharedFailed(getId(), getClientName());
            }
            return;
        }
        share(activity, params);
    }

    protected abstract void share(Activity activity, HashMap<String, String> params);

    /**
     * Called when the platform reports a finished share, before the listener hears of it.
     */
    protected abstract void onShareSucceeded();

    public abstract boolean isUseClientToShare();

    public abstract boolean canAuthorize();

    public abstract boolean isClientInstalled();

    public abstract boolean isClientSupported();

    public abstract String getClientName();

    public abstract boolean canLogin();

    public abstract int iconfontResId();

    public abstract int drawableResId();

    public abstract int icColorResId();

    public abstract void setCanCallAuthorizeCallback(boolean canCallAuthorizeCallback);

    /**
     * Activity results that the platform's SDK answers with; none by default.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean canRefreshToken() {
        return false;
    }

    @Override
    public boolean refreshToken(Context context) {
        return false;
    }

    @Override
    public boolean isValid() {
        if (TextUtils.isEmpty(getToken())) {
            return false;
        }
        // Missing or non-numeric values read as 0 through parseLong. expiresIn counts seconds and
        // expiresTime milliseconds: saved at 1,000,000 ms with expiresIn 7200, the token stays
        // valid until 8,200,000 ms.
        long expiresIn = parseLong(getValue("expiresIn", "0"));
        long savedAt = parseLong(getValue("expiresTime", "0"));
        // No lifetime given means the token is kept until it is removed.
        return expiresIn <= 0 || savedAt + expiresIn * 1000 > System.currentTimeMillis();
    }

    @Override
    public void removeAccount(Activity activity, boolean dropCallback, boolean notify) {
        // Every stored key of this platform goes at once, so isValid turns false and the profile
        // getters return empty strings.
        preferences().edit().clear().apply();
        // The subclass is stopped from calling its authorize callback only when asked.
        if (dropCallback) {
            setCanCallAuthorizeCallback(false);
        }
    }

    @Override
    public String getToken() {
        return getValue("token", "");
    }

    @Override
    public String getUserId() {
        return getValue("weibo", "");
    }

    @Override
    public String getUsername() {
        return getValue("nickname", "");
    }

    @Override
    public String getUserIcon() {
        return getValue("icon", "");
    }

    @Override
    public Boolean getUserGender() {
        // A missing or empty value means unknown and gives null; any stored value other than "0"
        // gives false.
        String gender = getValue("gender", "");
        if (TextUtils.isEmpty(gender)) {
            return null;
        }
        // 0 is stored for male, 1 for female.
        return "0".equals(gender);
    }

    @Override
    public ThirdPlatform.BindPlatform getBindPlatform() {
        Bundle bundle = new Bundle();
        bundle.putInt("id", getId());
        bundle.putString("openId", getUserId());
        bundle.putString("token", getToken());
        bundle.putString("nickname", getUsername());
        bundle.putString("portrait", getUserIcon());
        Boolean gender = getUserGender();
        if (gender != null) {
            // Turns the Boolean back into the stored code: true becomes 0 and false becomes 1.
            // With no gender the key is left out of the bundle.
            bundle.putInt("gender", gender ? 0 : 1);
        }
        // The key "expiresTime" here carries the token lifetime read from expiresIn, not the save
        // time, cast to int; a missing or bad value gives 0.
        bundle.putInt("expiresTime", (int) parseLong(getValue("expiresIn", "0")));
        // The time this bundle is built, not the time the account was stored.
        bundle.putLong("bindTime", System.currentTimeMillis());
        String unionId = getValue("unionId", "");
        // unionId is added only when a non-empty value is stored.
        if (!TextUtils.isEmpty(unionId)) {
            bundle.putString("unionId", unionId);
        }
        return new ThirdPlatform.BindPlatform(bundle);
    }

    protected void putValue(String key, Object value) {
        // Each value is stored in its String form (7200L becomes "7200"), which is why readers
        // parse numbers back. A null value is passed to putString as null, which SharedPreferences
        // treats as removing the key.
        preferences().edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    protected String getValue(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    private SharedPreferences preferences() {
        // One file per platform id; type 3, for example, reads third_platform_3. The preferences
        // are looked up on each call rather than cached.
        return AppContext.getContext().getSharedPreferences("third_platform_" + getId(), Context.MODE_PRIVATE);
    }

    /**
     * Missing or malformed numbers become 0 instead of throwing, so a corrupt entry reads as no
     * value; Long.parseLong also throws NumberFormatException on null.
     */
    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One platform entry of the platform config asset: a platform element whose attributes are
     * type, name, appId, appSecret, redirectUrl and enabled.
     */
    public static class PlatformConfig {

        public final int type;
        public final String name;
        public final String appId;
        public final String appSecret;
        public final String redirectUrl;
        public final boolean enabled;

        /**
         * A missing or non-numeric type becomes -1, and any negative type leaves the entry
         * disabled. Otherwise the entry is enabled unless its enabled attribute is "false" in any
         * letter case; an absent attribute reads as an empty string and counts as enabled.
         */
        public PlatformConfig(Element element) {
            int parsedType;
            try {
                parsedType = Integer.parseInt(element.getAttribute("type").trim());
            } catch (NumberFormatException e) {
                parsedType = -1;
            }
            type = parsedType;
            name = element.getAttribute("name");
            appId = element.getAttribute("appId");
            appSecret = element.getAttribute("appSecret");
            redirectUrl = element.getAttribute("redirectUrl");
            enabled = parsedType >= 0 && !"false".equalsIgnoreCase(element.getAttribute("enabled"));
        }
    }
}
