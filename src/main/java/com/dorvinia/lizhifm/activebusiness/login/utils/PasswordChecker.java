/*
 * Validates a password and returns the code of the first rule it breaks: length first, then the
 * allowed character set, then a strength rule that rejects passwords made from only one character
 * class.
 */
package com.dorvinia.lizhifm.activebusiness.login.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordChecker {

    private static Pattern basicPattern = Pattern.compile("^[0-9A-Za-z!@#\u00a5%&]{8,16}$");
    /**
     * Each negative lookahead rejects a string made entirely of digits, lowercase letters,
     * uppercase letters or symbols. For example, abcdefgh returns 2 and abcd1234 returns 0.
     */
    private static Pattern strictPattern =Pattern.compile("^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?![!#%@\u00a5&]+$)[!#%@\u00a5&0-9A-Za-z]{8,16}$");

    /*
        1.密码输入需要至少8个字符，最多16个字符；
        2.密码需在 0~9、A~Z、a~z、!@#¥%& 之间，以8至16个字符来组成；
        3.密码不能只由同一类字符组成，类别分别为数字、小写字母、大写字母、
        可接受字符（!@#¥%&）。
        返回 0 合法，1 长度不对，3 格式不正确，2 强度不够
     */
    public static int checkPassword(String password) {
        int status = 0;
        if (!isLengthValid(password)) {
            status = 1;
        } else if (!matchesBasicPattern(password)) {
            // 如果不符合条件1,2
            status = 3;
        } else if (!matchesStrictPattern(password)) {
            // 符合条件1,2 用严格的校验检查强度
            status = 2;
        }
        return status;
    }

    /**
     * Because length is checked first, a 5-character password containing illegal characters
     * returns 1, not 3. A null password throws NullPointerException.
     */
    private static boolean isLengthValid(String password) {
        return password.length() >= 8 && password.length() <= 16;
    }

    private static boolean matchesStrictPattern(String password) {
        Matcher m = strictPattern.matcher(password);
        return m.matches();
    }

    private static boolean matchesBasicPattern(String password) {
        Matcher m = basicPattern.matcher(password);
        return m.matches();
    }
}
