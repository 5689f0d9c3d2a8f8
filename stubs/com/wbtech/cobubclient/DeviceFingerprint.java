// Stand-in for the Cobub analytics client's device fingerprint (the outside Cobub SDK, not served).
// The SDK derives its fingerprint from what its preload tasks gather; this stand-in hands out one
// random id per process instead.
package com.wbtech.cobubclient;

import java.util.UUID;

public class DeviceFingerprint {

    private static String fingerprint;

    public static synchronized String get() {
        if (fingerprint == null) {
            fingerprint = UUID.randomUUID().toString().replace("-", "");
        }
        return fingerprint;
    }
}
