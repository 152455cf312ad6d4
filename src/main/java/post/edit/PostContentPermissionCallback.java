/*
 * After the permissions are granted, launches an image picker from the post edit activity with
 * request code 14. The chosen image then comes back to the activity's onActivityResult under that
 * code. A denial does nothing.
 */
package post.edit;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.main.community.activity.PostContentEditActivity;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;

public class PostContentPermissionCallback implements PermissionCallback {
    public final PostContentEditActivity activity;

    public PostContentPermissionCallback(PostContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsSucceed() {
        activity.startActivityForResult(AppUtils.buildPickImageIntent(), 14);
    }

    @Override
    public void onPermissionsFailed() {

    }
}
