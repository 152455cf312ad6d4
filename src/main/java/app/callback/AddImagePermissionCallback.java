/*
 * Once permissions are granted, opens an image picker from the reply screen that owns the
 * listener. Request code 14 must match the activity's result handling. If permission is denied,
 * nothing happens.
 */
package app.callback;

import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;
import com.lanberix.huabar.ui.ForumReplyActivity;

import app.util.AppUtils;

public class AddImagePermissionCallback implements PermissionCallback {
    public final ForumReplyActivity.AddImageListener listener;

    public AddImagePermissionCallback(ForumReplyActivity.AddImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionsSucceed() {
        listener.activity.startActivityForResult(AppUtils.buildPickImageIntent(), 14);
    }

    @Override
    public void onPermissionsFailed() {

    }
}
