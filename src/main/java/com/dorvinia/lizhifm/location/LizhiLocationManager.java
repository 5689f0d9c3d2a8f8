/*
 * Runs an AMap location client on behalf of callers that implement LizhiLocationListener. Each
 * request wraps the caller in an AmapLocationAdapter, stores it in listenerMap under the caller's
 * hashCode, and configures and starts the one shared client. The adapter turns good fixes into
 * AmapLocationInfo objects and removes itself after a single-shot fix or any failure. Removing the
 * last entry stops the client. The system LocationManager is used only to check which providers
 * are enabled, which selects the AMap location mode.
 */
package com.dorvinia.lizhifm.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.SparseArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

public class LizhiLocationManager {

    /**
     * Created lazily by getInstance. Adapters remove themselves through getInstance, so requests
     * should be made on this same instance.
     */
    private static LizhiLocationManager instance;

    /**
     * The "gps" and "network" strings are queried as Android provider names. "lbs" is never
     * queried and only selects the high-accuracy mode.
     */
    private static final String LOCATION_PROVIDER_GPS = "gps";

    private static final String LOCATION_PROVIDER_NET = "network";

    private static final String LOCATION_PROVIDER_LBS = "lbs";


    private AMapLocationClient amapClient;

    private LocationManager systemLocation;

    /**
     * Keyed by the caller's hashCode and holding its adapter, so a second request with the same
     * listener replaces the first.
     */
    private SparseArray<LocationListener> listenerMap;

    public LizhiLocationManager() {
        amapClient = new AMapLocationClient(AppContext.getContext());
        systemLocation = (LocationManager) AppContext.getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
        listenerMap = new SparseArray<LocationListener>();
    }
    public static LizhiLocationManager getInstance() {
        if (instance == null) {
            instance = new LizhiLocationManager();
        }
        return instance;
    }

    /**
     * A null provider makes the request pick a mode from the providers enabled on the device.
     */
    public void requestLocation(long minTime, float minDistance,
            boolean singleShot, LizhiLocationListener l) {
        requestLocationWithProvider(null, minTime, minDistance, singleShot, l);
    }

    /**
     * Any exception inside is logged and swallowed, so the caller then gets neither a fix nor a
     * failure callback.
     */
    public void requestLocationWithProvider(String provider, long minTime, float minDistance,
            boolean singleShot, final LizhiLocationListener l) {
        try{
        if (l != null) {
            AmapLocationAdapter listener = new AmapLocationAdapter(l, singleShot);
            // Unregisters any earlier adapter for this caller before the new one is stored. If
            // that empties the map the client stops, but startLocation below restarts it.
            removeLocationListener(l);
            listenerMap.put(l.hashCode(), listener);
            // Trace: with both gps and network enabled, the provider becomes lbs. With only gps
            // enabled it becomes gps. In every other case it stays network, even when network is
            // disabled.
            if(StringUtils.isEmpty(provider)){
                provider = LOCATION_PROVIDER_NET;
                if (systemLocation.isProviderEnabled(LOCATION_PROVIDER_GPS) && systemLocation.isProviderEnabled(LOCATION_PROVIDER_NET)) {
                    provider = LOCATION_PROVIDER_LBS;
                } else if (systemLocation.isProviderEnabled(LOCATION_PROVIDER_GPS)) {
                    provider = LOCATION_PROVIDER_GPS;
                }
            }
            LogUtils.error("start location code");
            // The client has no distance filter; the provider picks the mode and minTime the interval.
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(LOCATION_PROVIDER_LBS.equals(provider) ? AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                    : LOCATION_PROVIDER_GPS.equals(provider) ? AMapLocationClientOption.AMapLocationMode.Device_Sensors
                    : AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // The interval is at least one second, so a minTime of 500 becomes 1000 and 5000 stays
            // 5000.
            option.setOnceLocation(singleShot).setInterval(Math.max(minTime, 1000));
            amapClient.setLocationOption(option);
            amapClient.setLocationListener(listener);
            amapClient.startLocation();
        }
        }catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * A null listener throws on hashCode, and the catch below logs it. The client stops once no
     * entries remain.
     */
    public void removeLocationListener(LizhiLocationListener l) {
        try{
        if (amapClient != null) {
            LocationListener listener = listenerMap.get(l.hashCode());
            if (listener != null) {
                // Stored adapters implement both listener interfaces, so this cast applies to
                // every entry the manager adds.
                if (listener instanceof AMapLocationListener) {
                    amapClient.unRegisterLocationListener((AMapLocationListener) listener);
                }
            }
            listenerMap.remove(l.hashCode());
            if (listenerMap.size() == 0) {
                amapClient.stopLocation();
            }
        }
        }catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public interface onGeoSearchListener {
        void onGeoSearched(LizhiLocation data);
    }

    public interface LizhiLocationListener {

        void onLocationChanged(LizhiLocation location);

        void onLocationFailed(int errorcode);

    }

    /**
     * Callers read location fields through this interface instead of the AMap type, and
     * AmapLocationInfo backs it.
     */
    public interface LizhiLocation {

        float getAccuracy();

        String getAdCode();

        String getAddress();

        double getAltitude();

        float getBearing();

        String getCity();

        String getCityCode();

        String getCountry();

        String getDistrict();

        Bundle getExtras();

        String getFloor();

        double getLatitude();

        Location getLocation();

        double getLongitude();

        String getPoiId();

        String getPoiName();

        String getProvider();

        String getProvince();

        String getRoad();

        float getSpeed();

        String getStreet();

        long getTime();

        boolean hasAccuracy();

        boolean hasAltitude();

        boolean hasBearing();

        boolean hasSpeed();

    }

    @SuppressWarnings("unused")
    private class AmapLocationAdapter implements AMapLocationListener, LocationListener {

        private LizhiLocationListener listener;

        private boolean singleShot;

        /**
         * Recorded after a single-shot fix and not read anywhere in this class.
         */
        private float accuracy;

        public AmapLocationAdapter(LizhiLocationListener listener, boolean singleShot) {
            this.listener = listener;
            this.singleShot = singleShot;
        }

        @Override
        public void onLocationChanged(Location location) {

        }

        /**
         * Error code 0 delivers the fix, and a single-shot request then unregisters itself. A
         * nonzero code reports it through onLocationFailed and unregisters, so a failure ends
         * continuous requests too. Removal happens after delivery.
         */
        @Override
        public void onLocationChanged(AMapLocation location) {
            try{
                LogUtils.error("location code = %s", location.getErrorCode());
                if (location.getErrorCode() == 0) {
                    if (!singleShot) {
                        if (listener != null) {
                            listener.onLocationChanged(new AmapLocationInfo(location));
                        }
                    } else {
                        if (listener != null) {
                            listener.onLocationChanged(new AmapLocationInfo(location));
                        }
                        LizhiLocationManager.getInstance().removeLocationListener(listener);
                        accuracy = location.getAccuracy();

                    }
                } else {
                    if (listener != null) {
                        listener.onLocationFailed(location.getErrorCode());
                        LizhiLocationManager.getInstance().removeLocationListener(listener);
                    }
                }
            }catch (Exception e) {
                LogUtils.error(e);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

    }

    /**
     * Each getter delegates to the wrapped AMapLocation.
     */
    private static class AmapLocationInfo implements LizhiLocation {

        private AMapLocation location;

        public AmapLocationInfo(AMapLocation location) {
            this.location = location;
        }

        @Override
        public float getAccuracy() {
            return location.getAccuracy();
        }

        @Override
        public String getAdCode() {
            return location.getAdCode();
        }

        @Override
        public String getAddress() {
            return location.getAddress();
        }

        @Override
        public double getAltitude() {
            return location.getAltitude();
        }

        @Override
        public float getBearing() {
            return location.getBearing();
        }

        @Override
        public String getCity() {
            return location.getCity();
        }

        @Override
        public String getCityCode() {
            return location.getCityCode();
        }

        @Override
        public String getCountry() {
            return location.getCountry();
        }

        @Override
        public String getDistrict() {
            return location.getDistrict();
        }

        @Override
        public Bundle getExtras() {
            return location.getExtras();
        }

        @Override
        public String getFloor() {
            return location.getFloor();
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public Location getLocation() {
            // AMapLocation extends android.location.Location, so the wrapped object is returned
            // directly.
            return location;
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public String getPoiId() {
            // The POI id is taken from the building id.
            return location.getBuildingId();
        }

        @Override
        public String getPoiName() {
            return location.getPoiName();
        }

        @Override
        public String getProvider() {
            return location.getProvider();
        }

        @Override
        public String getProvince() {
            return location.getProvince();
        }

        @Override
        public String getRoad() {
            return location.getRoad();
        }

        @Override
        public float getSpeed() {
            return location.getSpeed();
        }

        @Override
        public String getStreet() {
            return location.getStreet();
        }

        @Override
        public long getTime() {
            return location.getTime();
        }

        @Override
        public boolean hasAccuracy() {
            return location.hasAccuracy();
        }

        @Override
        public boolean hasAltitude() {
            return location.hasAltitude();
        }

        @Override
        public boolean hasBearing() {
            return location.hasBearing();
        }

        @Override
        public boolean hasSpeed() {
            return location.hasSpeed();
        }

        @Override
        public String toString() {
            // The string lists every getter's value, with each one on its own line.
            return "LizhiLocationForAmap [mLocation=" + location + "\n getAccuracy()="
                    + getAccuracy()
                    + "\n getAdCode()=" + getAdCode() + "\n getAddress()=" + getAddress()
                    + "\n getAltitude()=" + getAltitude() + "\n getBearing()=" + getBearing()
                    + "\n getCity()=" + getCity() + "\n getCityCode()=" + getCityCode()
                    + "\n getCountry()=" + getCountry() + "\n getDistrict()=" + getDistrict()
                    + "\n getExtras()=" + getExtras() + "\n getFloor()=" + getFloor()
                    + "\n getLatitude()=" + getLatitude() + "\n getLongitude()=" + getLongitude()
                    + "\n getPoiId()=" + getPoiId() + "\n getPoiName()=" + getPoiName()
                    + "\n getProvider()=" + getProvider() + "\n getProvince()=" + getProvince()
                    + "\n getRoad()=" + getRoad() + "\n getSpeed()=" + getSpeed()
                    + "\n getStreet()=" + getStreet() + "\n getTime()=" + getTime()
                    + "\n hasAccuracy()=" + hasAccuracy() + "\n hasAltitude()=" + hasAltitude()
                    + "\n hasBearing()=" + hasBearing() + "\n hasSpeed()=" + hasSpeed() + "]";
        }

    }

}
