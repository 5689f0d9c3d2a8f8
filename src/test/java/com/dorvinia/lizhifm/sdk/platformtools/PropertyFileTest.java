/*
 * Round-trips values through PropertyFile's static read and write calls on one properties file in
 * the app's files directory. Each call takes only the path, so a value can be read back only
 * through what was written to the file.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PropertyFileTest {

    @Test
    public void valuesAreReadBackFromTheFileByANewLoad() {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.properties").getPath();

        // The long is written first, so the string write that follows has to keep it.
        assertTrue(PropertyFile.writeLongProperty(path, "last_check_time", 1700000000123L));
        // Each call loads the file again, so the second write must keep the first value.
        assertTrue(PropertyFile.writeStringProperty(path, "server", "127.0.0.1:9000"));

        assertEquals(1700000000123L, PropertyFile.readLongProperty(path, "last_check_time", -1L));
        assertEquals("127.0.0.1:9000", PropertyFile.readStringProperty(path, "server"));
        // Reading the string entry as a long returns the default, -1.
        assertEquals(-1L, PropertyFile.readLongProperty(path, "server", -1L));
        // An absent key reads as null.
        assertNull(PropertyFile.readStringProperty(path, "missing"));
    }
}
