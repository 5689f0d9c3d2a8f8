package com.dorvinia.lizhifm.activebusiness.common.settings;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * Address-book settings kept on the device.
 */
public class AddressBookSettings {

    public static final String PREFS = "address_book_settings";
    public static final String KEY_PRIVACY_SWITCH = "privacy_switch";

    /**
     * Stores the address-book privacy switch the server confirmed.
     */
    public static void setPrivacySwitch(int value) {
        AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_PRIVACY_SWITCH, value).apply();
    }
}
