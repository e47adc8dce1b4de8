/*
 * Locations come from the platform's cached fixes, read on a main-thread Handler loop, rather than
 * from AMap's own positioning, so no fix is newer than one the system or another app last
 * obtained.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location, not served). It reaches no AMap server: each fix is the system's last known location (GPS, then
 * network), with the address the system's Geocoder gives for it. Without one the fix carries an
 * error code and no position. As the SDK requires, the privacy flags must be set before a client
 * is made.
 */
public class AMapLocationClient {

    private static boolean privacyShown;

    private static boolean privacyAgreed;

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable locate = this::locate;

    private AMapLocationClientOption option = new AMapLocationClientOption();

    private AMapLocationListener listener;

    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("请先设置隐私合规: updatePrivacyShow, updatePrivacyAgree");
        }
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            started = false;
        } else {
            handler.postDelayed(locate, option.getInterval());
        }
        if (listener != null) {
            listener.onLocationChanged(currentLocation());
        }
    }

    private AMapLocation currentLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            if (manager != null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (last == null) {
                    last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            return failed;
        }
        if (last == null) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
            return failed;
        }
        AMapLocation location = new AMapLocation(last);
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                // The address is the first line of the platform Geocoder's first result, so its
                // language and form follow the device and ignore setGeoLanguage, unlike the SDK's
                // reverse geocoding.
                List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                    location.setAddress(addresses.get(0).getAddressLine(0));
                }
            } catch (Exception ignore) {
                // No address then, as when AMap's lookup fails.
            }
        }
        return location;
    }
}
