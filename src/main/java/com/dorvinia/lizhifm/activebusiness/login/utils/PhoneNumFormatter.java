/*
 * Turns a country-code-prefixed number into a spaced display form. Null input gives an empty
 * string.
 */
package com.dorvinia.lizhifm.activebusiness.login.utils;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PhoneNumFormatter {
    public static String format(String phoneNumArg) {
        String phoneNum;
        if(phoneNumArg == null) {
            phoneNum = "";
        } else {
            // When the fourth group is empty, trim removes the trailing space. For example,
            // 86-1381234 gives +86 138 1234.
            if (phoneNumArg.matches("(\\d+)-(\\d{3})(\\d{4})(\\d*)")) {
                // 格式化成334时考虑手机号码的完整性
                // 例 86-1xxxxxxxxxx -> +86 1xx xxxx xxxx
                // 区号后不足7位数字的号码只把 - 替换成空格
                phoneNum = phoneNumArg.replaceAll("(\\d+)-(\\d{3})(\\d{4})(\\d*)", "+$1 $2 $3 $4").trim();
            } else {
                phoneNum = phoneNumArg.replace("-", " ");
            }

            LogUtils.debug("Normal PhoneNum %s transfer to 334 %s", phoneNumArg, phoneNum);
        }
        return phoneNum;
    }
}
