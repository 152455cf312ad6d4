/*
 * Result callback for the storage permission request on the main page. Success opens the painting
 * options screen. On failure, it opens the app settings only when the system would show no
 * rationale for either storage permission.
 */
package app.main.handlers;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.draw.activity.PaintingOptionsActivity;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;

public class StoragePermissionCallback implements PermissionCallback {
    public final MainPageActivity activity;

    public StoragePermissionCallback(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsFailed() {
        boolean rational = ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No rationale for either permission usually means the user chose not to be asked again,
        // which leaves the settings screen as the way to grant them.
        if (!rational) {
            UiUtils.openAppSettings(activity);
        }
    }

    @Override
    public void onPermissionsSucceed() {
        PaintingOptionsActivity.start(activity);
    }
}
