/*
 * Two helpers for web pages: one reads a bundled script from the app assets and prefixes it with
 * the javascript: scheme, and the other tests a URL against the pattern held in AppConfig.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.itnet.util.StreamUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Web Javascript工具类
 */
public class WebScriptUtils {

    /**
     * 加载 lizhijs.js 脚本
     */
    public static String loadLizhiJs(Context context) {
        String jsScripts = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("js/lizhijs.js");
            // The javascript: prefix lets the text be passed where a URL is expected; any read
            // error leaves the result null.
            jsScripts = "javascript:" + StreamUtils.readStreamToString(inputStream);
        } catch (IOException e) {
            LogUtils.error(e);
        } catch (OutOfMemoryError e) {
            // 内存不足时尝试重置流
            try {
                if (inputStream != null) {
                    // After an out-of-memory error the result stays null; the reset touches only
                    // the stream, which is closed below.
                    inputStream.reset();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogUtils.error(e);
            }
        }
        return jsScripts;
    }

    /**
     * 判断URL 与 正则表达式是否匹配
     */
    public static boolean matchesConfigPattern(String url) {
        boolean matched = false;
        try {
            String pattern = AppConfig.getInstance().urlPattern;
            if (!StringUtils.isNullOrEmpty(pattern)) {
                // matches() needs the whole URL to fit the pattern. A null or empty pattern gives
                // false, and a bad pattern or null URL throws into the catch and also gives false.
                matched = Pattern.compile(pattern).matcher(url).matches();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return matched;
    }

}
