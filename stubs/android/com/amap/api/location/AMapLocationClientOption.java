/*
 * Every setter here ignores its argument, unlike AMap's, which records it. The mode enum also
 * lacks AMap's other modes.
 */
package com.amap.api.location;

/** Stand-in for AMap's request options (see AMapLocationClient). */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        return this;
    }
}
