/*
 * Chooses, maps and applies the app's UI language. loadLanguage prefers the code saved in
 * SharedPreferences under "language_key" and otherwise falls back to detectLanguage, which derives
 * a code from the default Locale; in both cases the chosen code is also stored in StringCache.
 * toLocale maps a code to a Locale and uses English for unknown codes. applyLocale then pushes a
 * Locale into both the given context's resources and the system resources.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class LanguageUtils {

    public static String loadLanguage(SharedPreferences preference) {

        // The null default for a missing key is passed through StringUtils2.nullToEmpty before the
        // length test.
        String language = StringUtils2.nullToEmpty(preference.getString(
                "language_key", null));

        // A stored "language_default" marker counts as no choice, so it triggers detection from
        // the device locale.
        if (language.length() > 0 && !language.equals("language_default")) {
            StringCache.put("language_key", language);
            return language;
        } else {
            // The default handed to detectLanguage is what comes back when none of its branches
            // assigns another value.
            language = detectLanguage("");
            StringCache.put("language_key", language);
            return language;
        }

    }


    /**
     * Mutates the Configuration object held by the context's resources and applies it to the app
     * resources and then to Resources.getSystem().
     */
    public static void applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Skips the update entirely when the current configuration already carries this locale.
        if (!configuration.locale.equals(locale)) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            configuration.locale = locale;
            resources.updateConfiguration(configuration, metrics);

            // The same Configuration, now carrying the new locale, is applied to the system
            // resources so that strings loaded through Resources.getSystem() follow it too.
            resources = Resources.getSystem();
            resources.updateConfiguration(configuration, metrics);
        }
    }

    /**
     * 把语言代码转换成Locale
     */
    public static Locale toLocale(String language) {
        // Branches are tested in order and the first match wins; the first three use
        // case-sensitive equals and return fixed Locales, and the later ones compare ignoring case
        // and build a Locale from the code itself.
        if (language.equals("") || language.equals("")) {
            return Locale.TAIWAN;
        } else if (language.equals("")) {
            return Locale.ENGLISH;
        } else if (language.equals("")) {
            return Locale.CHINA;
        } else if (language.equalsIgnoreCase("")) {
            // new Locale lowercases the language, so a mixed-case code matched here still yields a
            // normalised Locale.
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else if (language.equalsIgnoreCase("")) {
            return new Locale(language);
        } else {
            // Unknown codes are logged and mapped to English rather than rejected.
            LogUtils.warn("transLanguageToLocale country = %s", language);
            return Locale.ENGLISH;
        }
    }

    /**
     * Reads Locale.getDefault() and builds a language_country key; the first two checks compare
     * that combined key, and the later ones compare only the bare language.
     */
    private static String detectLanguage(String defaultLanguage) {
        String strLanguage = Locale.getDefault().getLanguage().trim();
        if (!strLanguage.equals("")) {
            // For example, language "zh" and country "TW" give "zh_TW".
            strLanguage = Locale.getDefault().getLanguage().trim() + "_"
                    + Locale.getDefault().getCountry().trim();
            if (strLanguage.equals("")
                    || strLanguage.equals("")) {

                defaultLanguage = "";
            } else if (strLanguage.equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            } else if (Locale.getDefault().getLanguage().trim().equals("")) {

                defaultLanguage = "";
            }
        } else {
            // In this branch the trimmed language text is returned as it is.
            defaultLanguage = strLanguage;
        }
        return defaultLanguage;
    }

}
