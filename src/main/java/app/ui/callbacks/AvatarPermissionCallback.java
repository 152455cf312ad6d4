/*
 * Once the requested permissions are granted, opens an image picker for the avatar and raises two
 * static flags that mark an album photo pick as in progress. A refusal does nothing, and request
 * code 10 is what the picked image's result comes back with.
 */
package app.ui.callbacks;

import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.me.activity.ModifyUserInfoActivity;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class AvatarPermissionCallback implements PermissionCallback {
    public final ModifyUserInfoActivity activity;

    public AvatarPermissionCallback(ModifyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsSucceed() {
        activity.startActivityForResult(AppUtils.buildPickImageIntent(), 10);
        PersonalInfoActivity.isAvatarFromAlbum = true;
        AppHelper.isPickingPhoto = true;
    }

    @Override
    public void onPermissionsFailed() {

    }
}
