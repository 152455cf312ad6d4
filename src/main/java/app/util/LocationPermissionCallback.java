/*
 * Receives the outcome of LocationHelper's permission request. Both outcomes are logged through
 * AppLogger, which prints nothing while isDebugMode returns false; success starts location updates
 * with the stored activity as context.
 */
package app.util;

import android.app.Activity;

import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;

public class LocationPermissionCallback implements PermissionCallback {


    public final LocationHelper locationHelper;
    public final Activity activity;

    public LocationPermissionCallback(LocationHelper helper, Activity act) {
        locationHelper = helper;
        activity = act;
    }

    @Override
    public void onPermissionsFailed() {
        AppLogger.logError("ACCESS_COARSE_LOCATION", "onPermissionsFailed");
    }

    @Override
    public void onPermissionsSucceed() {
        AppLogger.logError("ACCESS_COARSE_LOCATION", "onPermissionsSucceed");
        LocationHelper.startLocationFor(locationHelper, activity);
    }
}
