package com.dorvinia.lizhifm.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;
import android.location.LocationManager;
import android.util.SparseArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * J86: a fix the location SDK calls back with reaches the app's listener; a failed one reaches it
 * as its error code and ends the request. (The SDK's own service delivers no fix under Robolectric.)
 */
@RunWith(RobolectricTestRunner.class)
public class LizhiLocationManagerTest {

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    /** What the location SDK calls back with: the listener the manager gave it for l. */
    private static AMapLocationListener sdkCallbackOf(LizhiLocationManager.LizhiLocationListener l) throws Exception {
        Field map = LizhiLocationManager.class.getDeclaredField("listenerMap");
        map.setAccessible(true);
        return (AMapLocationListener) ((SparseArray<?>) map.get(LizhiLocationManager.getInstance())).get(l.hashCode());
    }

    @Test
    public void fixReachesTheListenerAndAFailureItsCode() throws Exception {
        final AtomicReference<LizhiLocationManager.LizhiLocation> fix = new AtomicReference<>();
        final AtomicInteger failure = new AtomicInteger(-1);
        LizhiLocationManager.LizhiLocationListener listener = new LizhiLocationManager.LizhiLocationListener() {
            @Override
            public void onLocationChanged(LizhiLocationManager.LizhiLocation location) {
                fix.set(location);
            }

            @Override
            public void onLocationFailed(int errorCode) {
                failure.set(errorCode);
            }
        };

        LizhiLocationManager.getInstance().requestLocation(1000, 0, false, listener);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(22.54);
        device.setLongitude(114.06);
        device.setAccuracy(5f);
        sdkCallbackOf(listener).onLocationChanged(new AMapLocation(device));
        assertEquals(5f, fix.get().getAccuracy(), 0.01f);

        // A failed fix (the SDK's error code 12, no location permission) is passed on and ends the request.
        AMapLocation failed = new AMapLocation(LocationManager.GPS_PROVIDER);
        failed.setErrorCode(12);
        sdkCallbackOf(listener).onLocationChanged(failed);
        assertEquals(12, failure.get());
        assertNull(sdkCallbackOf(listener));
    }
}
