// Stand-in for the AMap (Gaode) location client (under the package name the app imports it from): there is no location
// service, so starting reports one failed location (error 12) to the listeners on the main thread.
package sdk.geo.location.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option;
    private boolean enabled;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The option is stored but never read, whereas the AMap client uses it for location mode and
     * interval; here every start gives the same single failed result.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        if (!enabled) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                AMapLocation failed = new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_LOCATION, null);
                for (AMapLocationListener l : new ArrayList<AMapLocationListener>(listeners)) {
                    l.onLocationChanged(failed);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void destroy() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }
}
