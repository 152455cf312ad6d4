package app.manuscript.callback;

import android.content.Intent;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.manuscript.activity.EditPlanningInfoActivity$5;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;

public class ImagePickPermissionCallback implements PermissionCallback {
    public final EditPlanningInfoActivity$5 owner;

    public ImagePickPermissionCallback(EditPlanningInfoActivity$5 owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionsSucceed() {
        Intent intent = AppUtils.buildPickImageIntent();
        // The picked image comes back to the activity under request code 14.
        owner.activity.startActivityForResult(intent, 14);
    }

    /**
     * A denied permission does nothing.
     */
    @Override
    public void onPermissionsFailed() {

    }
}
