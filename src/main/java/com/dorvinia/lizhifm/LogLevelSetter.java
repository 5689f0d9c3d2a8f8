/*
 * Applies one fixed LogUtils level; onCreate calls it after process setup.
 */
package com.dorvinia.lizhifm;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LogLevelSetter {

    public static void setLogLevel() {

        LogUtils.getConfig().setLevel(7, false);
    }

}
