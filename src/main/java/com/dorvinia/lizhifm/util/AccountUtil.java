package com.dorvinia.lizhifm.util;

import java.util.regex.Pattern;

/**
 * Tells what kind of account a login name is: an e-mail address, or a phone number written as
 * "area code-number" (e.g. "86-13800000000") or as digits alone.
 */
public class AccountUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^(\\d{1,4}-)?\\d{5,15}$");

    public static boolean isEmail(String account) {
        return account != null && EMAIL.matcher(account.trim()).matches();
    }

    public static boolean isPhoneNumber(String account) {
        return account != null && PHONE.matcher(account.trim()).matches();
    }
}
