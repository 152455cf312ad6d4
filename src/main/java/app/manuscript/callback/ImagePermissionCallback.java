/*
 * Once the requested permissions are granted, opens the image picker from the requirement
 * activity, reached through its AddImageListener. A denial does nothing.
 */
package app.manuscript.callback;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;

public class ImagePermissionCallback implements PermissionCallback {

    public final ManuscriptRequirementActivity.AddImageListener listener;

    public ImagePermissionCallback(ManuscriptRequirementActivity.AddImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionsSucceed() {
        // The picked image comes back to the activity's onActivityResult under request code 14.
        listener.activity.startActivityForResult(AppUtils.buildPickImageIntent(), 14);
    }

    @Override
    public void onPermissionsFailed() {
    }
}
