// Stand-in for the AMap (Gaode) location options: a(mode), b(need address), c(once location), under the SDK's short names.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true;
    private boolean onceLocation;

    public AMapLocationClientOption a(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption b(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption c(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return mode;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
