/*
 * Holds one process-wide partial CPU wake lock and one Wi-Fi lock, both created lazily from the
 * application context and neither reference-counted, so any number of acquires is undone by a
 * single release. The untimed acquire calls honour the public wakeLockDisabled switch unless
 * forced, while the timed acquire and both release calls always act. Acquire and release calls
 * synchronize on a shared lock object and log exceptions instead of throwing them.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

public class WakeLockUtils {
    private static Object lock = new Object();

    private static WifiManager.WifiLock wifiLock;

    private static PowerManager.WakeLock powerWakeLock;

    public static boolean wakeLockDisabled = false;

    private static void ensureWifiLock() {
        if (wifiLock == null) {
            // The WifiManager system service is fetched from the application context.
            wifiLock = ((WifiManager) AppContext.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE))
                    .createWifiLock(WakeLockUtils.class.getName());
            // Not reference-counted: repeated acquire calls do not stack, and one release frees
            // the lock.
            wifiLock.setReferenceCounted(false);
        }
    }

    private static void ensurePowerWakeLock() {
        if (powerWakeLock == null) {
            powerWakeLock = ((PowerManager) AppContext.getContext()
                    .getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    WakeLockUtils.class.getName());
            powerWakeLock.setReferenceCounted(false);
        }
    }

    public static void acquirePowerWakeLock() {
        acquirePowerWakeLock(false);
    }

    public static void acquirePowerWakeLock(boolean force) {
        // force overrides the wakeLockDisabled switch.
        if (!wakeLockDisabled || force) {
            ensurePowerWakeLock();
            LogUtils.verbose("acquire power wake lock");
            synchronized (lock) {
                try {
                    powerWakeLock.acquire();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void releasePowerWakeLock() {
        ensurePowerWakeLock();
        LogUtils.verbose("release power wake lock");
        synchronized (lock) {
            try {
                // Releases only a held lock, so calling release when nothing was acquired is
                // harmless.
                if(powerWakeLock.isHeld()) {
                    powerWakeLock.release();
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Skips the wakeLockDisabled check; the platform releases the lock by itself after timeout
     * milliseconds.
     */
    public static void acquirePowerWakeLock(long timeout) {
        ensurePowerWakeLock();
        LogUtils.verbose("acquire power wake lock - %d", timeout);
        synchronized (lock) {
            try {
                powerWakeLock.acquire(timeout);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    public static void acquireWifiWakeLock() {
        acquireWifiWakeLock(false);
    }

    public static void acquireWifiWakeLock(boolean force) {
        if (!wakeLockDisabled || force) {
            ensureWifiLock();
            LogUtils.verbose("acquire Wifi wake lock - ");
            synchronized (lock) {
                try {
                    wifiLock.acquire();
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    public static void releaseWifiWakeLock() {
        ensureWifiLock();
        LogUtils.verbose("release Wifi wake lock - ");
        synchronized (lock) {
            try {
                // As with the power lock, only a held lock is released.
                if(wifiLock.isHeld()) {
                    wifiLock.release();
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }
}
