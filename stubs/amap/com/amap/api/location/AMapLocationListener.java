package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location, not served): receives each fix.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
