/*
 * Thin static wrappers over android.os.Build fields. The push code uses them to pick a channel and
 * to fill the model in the token record. A logger dumps them all at once.
 */
package com.dorvinia.lizhifm.pushsdk.util;

import android.os.Build;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 系统属性获取
 */

public class SystemUtil {

    public static String getManufacturer() {  //获取产品制造商
        return android.os.Build.MANUFACTURER;
    }

    public static String getProduct() { //获取产品名
        return Build.PRODUCT;
    }

    public static String getBoard() {  //获取工程名
        return Build.BOARD;
    }

    public static String getOsVersion() {  //获取版本号
        return Build.VERSION.RELEASE;
    }

    public static String getModel() { //获取型号
        return Build.MODEL;
    }

    public static String getBrand() { //获取品牌
        return Build.BRAND;
    }

    /**
     * Builds one debug message with a SystemUtil header followed by one line per field:
     * manufacturer, brand, model, OS version, board and product.
     */
    public static void logSystemInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SystemUtil");
        stringBuilder.append("\n").append(getManufacturer());
        stringBuilder.append("\n").append(getBrand());
        stringBuilder.append("\n").append(getModel());
        stringBuilder.append("\n").append(getOsVersion());
        stringBuilder.append("\n").append(getBoard());
        stringBuilder.append("\n").append(getProduct());
        LogUtils.debug(stringBuilder.toString());
    }
}
