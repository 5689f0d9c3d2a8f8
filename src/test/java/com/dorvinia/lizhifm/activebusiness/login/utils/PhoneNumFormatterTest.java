/*
 * Checks that PhoneNumFormatter.format splits the text after the area-code dash: an eleven-digit
 * number gets a plus and 3-3-4 groups, a shorter one keeps the bare area code and one unbroken
 * group, and null gives an empty string.
 */
package com.dorvinia.lizhifm.activebusiness.login.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// a plain Application: the formatter needs only Android's logging, not the app's start
@Config(application = android.app.Application.class)
public class PhoneNumFormatterTest {

    @Test
    public void spacesAPhoneNumberAsThreeThreeFour() {
        assertEquals("+86 138 0013 8000", PhoneNumFormatter.format("86-13800138000"));
        assertEquals("86 12345", PhoneNumFormatter.format("86-12345"));
        assertEquals("", PhoneNumFormatter.format(null));
    }
}
