package com.amap.api.location;

/** Stand-in for AMap's result (see AMapLocationClient): a city, or error 12 when there is none. */
public class AMapLocation {
    private final String city;
    private final double longitude;
    private final double latitude;

    AMapLocation(String city, double longitude, double latitude) {
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public int getErrorCode() {
        return city == null ? 12 : 0;
    }

    public String getErrorInfo() {
        return city == null ? "location unavailable" : "success";
    }

    /** 1: a satellite fix. */
    public int getLocationType() {
        return 1;
    }

    public String getCity() {
        return city;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
