/*
 * Opens the image picker once the needed permissions are granted; a denial does nothing.
 */
package app.manuscript.callback;

import android.content.Intent;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.manuscript.activity.EditPlanningInfoActivity;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;

public class ImagePickPermissionCallback implements PermissionCallback {
    public final EditPlanningInfoActivity activity;

    public ImagePickPermissionCallback(EditPlanningInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsSucceed() {
        Intent intent = AppUtils.buildPickImageIntent();
        // The chosen image comes back to this activity's onActivityResult under request code 14.
        activity.startActivityForResult(intent, 14);
    }

    @Override
    public void onPermissionsFailed() {

    }
}
