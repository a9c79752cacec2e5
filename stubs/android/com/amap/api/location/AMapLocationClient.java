package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location SDK, a device service that can't be had here: a location request
 * reports the city that the system property amap.city names (amap.longitude and amap.latitude
 * give its place), or fails when none is set.
 */
public class AMapLocationClient {
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        final AMapLocation location = new AMapLocation(System.getProperty("amap.city"),
                Double.parseDouble(System.getProperty("amap.longitude", "0")),
                Double.parseDouble(System.getProperty("amap.latitude", "0")));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /** Ends the client: a fix still on its way is delivered to nobody. */
    public void onDestroy() {
        listener = null;
    }
}
