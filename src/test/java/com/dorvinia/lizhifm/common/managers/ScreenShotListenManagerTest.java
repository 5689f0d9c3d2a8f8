/*
 * Checks ScreenShotListenManager.isScreenShot(path, addedTime, now) against one fixed clock. A
 * screenshot path added 2 s or 0 s before now counts. One added 60 s before, a camera image, or a
 * null path does not.
 */
package com.dorvinia.lizhifm.common.managers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A new image counts as a screenshot when its path names one and it was added within 10 s.
 */
public class ScreenShotListenManagerTest {

    /**
     * Fixed reference time in milliseconds, so each added time is a plain offset from it.
     */
    private static final long NOW = 1_700_000_000_000L;

    @Test
    public void freshImageInAScreenshotFolderIsAScreenshot() {
        assertTrue(ScreenShotListenManager.isScreenShot("/sdcard/Pictures/Screenshots/Screenshot_1.png", NOW - 2000, NOW));
        assertTrue(ScreenShotListenManager.isScreenShot("/sdcard/DCIM/screen_capture_2.jpg", NOW, NOW));
    }

    @Test
    public void oldOrOrdinaryImagesAreNot() {
        assertFalse(ScreenShotListenManager.isScreenShot("/sdcard/Pictures/Screenshots/Screenshot_1.png", NOW - 60000, NOW));
        assertFalse(ScreenShotListenManager.isScreenShot("/sdcard/DCIM/Camera/IMG_1.jpg", NOW, NOW));
        assertFalse(ScreenShotListenManager.isScreenShot(null, NOW, NOW));
    }
}
