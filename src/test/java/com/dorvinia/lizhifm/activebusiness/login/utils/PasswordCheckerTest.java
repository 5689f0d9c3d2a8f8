/*
 * Checks PasswordChecker.checkPassword's result codes and the order it tests in: 0 accepts, 1 is a
 * bad length (6 and 17 characters both fail), 3 is a disallowed character such as a space, and 2
 * is a password made of one character kind.
 */
package com.dorvinia.lizhifm.activebusiness.login.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PasswordCheckerTest {

    @Test
    public void checksLengthThenCharactersThenStrength() {
        assertEquals(0, PasswordChecker.checkPassword("abc12345"));
        assertEquals(0, PasswordChecker.checkPassword("Ab!@#\u00a5%&"));
        assertEquals(1, PasswordChecker.checkPassword("a1b2c3"));
        assertEquals(1, PasswordChecker.checkPassword("a1z8d6d3p2i3l2p2m"));
        // a bad length wins over bad characters
        assertEquals(1, PasswordChecker.checkPassword("a b"));
        assertEquals(3, PasswordChecker.checkPassword("abc 12345"));
        // Eight digits pass the length and character checks, so only the strength check can refuse
        // them.
        assertEquals(2, PasswordChecker.checkPassword("12345678"));
        assertEquals(2, PasswordChecker.checkPassword("ABCDEFGH"));
        assertEquals(2, PasswordChecker.checkPassword("!@#%&!@#"));
    }
}
