/*
 * Looks up the current province once, within a time limit. requestLocationPermission sets
 * isLocating, posts this object on the main handler to run after locationIntervalMillis, and asks
 * for coarse and fine location. On success LocationPermissionCallback calls startLocationFor,
 * which builds a LocationClient that reports to onLocationChanged. Whichever comes first, a usable
 * result or the delayed run, calls stopLocationClient; the other path then finds locationClient
 * null and does nothing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lanberix.huabar.new_version.main.community.fragment.CommunityPageFragment;

import app.file.ListBuilder;
import app.permission.PermissionHelper;
import app.util2.AppHelper;
import sdk.geo.location.client.LocationClient;

public class LocationHelper implements AMapLocationListener, Runnable {

    public LocationClient locationClient; // 定位
    public final long locationIntervalMillis = 10 * 60 * 1000L; // 10分钟后停止定位
    public static boolean isLocating = false; // 是否正在定位中

    public LocationHelper() {
    }

    public static void startLocationFor(LocationHelper helper, Context context) {
        helper.startLocationClient(context);
    }

    /**
     * 定位改变
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if(locationClient == null) return;
        if (amapLocation != null) {
            // The result is kept only when k() returns 0 and q() is non-blank. Any other callback
            // leaves the client running until a later result or the timeout.
            if (amapLocation.k() == 0) {
                // 解析定位结果，
                String currentProvince = amapLocation.q();
                if(!AppHelper.isBlank(currentProvince)) {
                    CommunityPageFragment.sCurrentProvince = currentProvince;
                    stopLocationClient();
                    if(AppLogger.isDebugMode()) {
                        UiUtils.showToast(currentProvince);
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        // Removing pending callbacks first cancels the scheduled timeout when run is called
        // directly, so it cannot fire again later.
        UiUtils.getMainHandler().removeCallbacks(this);
        stopLocationClient();
    }

    /**
     * 请求定位权限
     */
    public void requestLocationPermission(Activity activity) {
        if (activity == null)
            return;
        isLocating = true;
        // The timeout is posted before permission is asked, so it also counts the time spent
        // waiting on the permission prompt.
        UiUtils.getMainHandler().postDelayed(this, locationIntervalMillis);
        PermissionHelper permissionHelper = PermissionHelper.newInstance();
        ListBuilder<String> listBuilder = ListBuilder.create();
        listBuilder.add("android.permission.ACCESS_COARSE_LOCATION");
        listBuilder.add("android.permission.ACCESS_FINE_LOCATION");
        permissionHelper.requestPermissions(activity, listBuilder.getItems(),
                new LocationPermissionCallback(this, activity));
    }

    /**
     * 启动定位
     */
    public final void startLocationClient(Context context) {
        if(context == null) return;
        // Each call creates a new client that holds the application context rather than the passed
        // activity, and options and listener are set before startLocation.
        locationClient = new LocationClient(context.getApplicationContext());
        //设置定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.a(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.b(true);
        locationOption.c(true);
        locationClient.setEnabled(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    /**停止定位*/
    public void stopLocationClient() {
        if(locationClient == null) return;
        locationClient.stopLocation();
        locationClient.destroy();
        locationClient.removeLocationListener(this);
        locationClient = null;
    }

}
