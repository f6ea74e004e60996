/*
 * Passes each location fix from the location service to MainActivity.updateLocation, which the
 * class comment says updates the stored coordinates. Status and provider changes are ignored.
 */
package com.cc.ccfinance.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 定位监听：每次收到新位置时更新 CCApp 中的经纬度
 */
class MainLocationListener implements LocationListener {

    final MainActivity activity;

    MainLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        activity.updateLocation(location);
    }

    /**
     * LocationListener requires these methods; here they do nothing, so a change of provider state
     * leaves the stored coordinates as they are until the next fix arrives.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
