// Stand-in for the AMap (Gaode) location result; k() is its error code (0 = located), q() its province.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private final int errorCode;
    private final String province;

    public AMapLocation(String provider, int errorCode, String province) {
        super(provider);
        this.errorCode = errorCode;
        this.province = province;
    }

    /** The error code; 0 when the location is valid. */
    public int k() {
        return errorCode;
    }

    /** The province of the location (null when unknown). */
    public String q() {
        return province;
    }
}
