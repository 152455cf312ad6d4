/*
 * Reacts to the result of a permission request in the custom texture screen. If the permission is
 * granted, it launches the image picker with request code 11, so the result returns to the
 * activity under that code. If it is refused, it shows a short toast about missing permission.
 */
package app.brush.callback;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomTextureActivity;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;

public class UserCustomTexturePermissionCallback implements PermissionCallback {
    public final UserCustomTextureActivity activity;

    public UserCustomTexturePermissionCallback(UserCustomTextureActivity a) {
        activity = a;
    }

    @Override
    public void onPermissionsSucceed() {
        activity.startActivityForResult(AppUtils.buildPickImageIntent(), 11);
    }

    @Override
    public void onPermissionsFailed() {
        UiUtils.showShortToastRes(R.string.operation_denied_lack_of_authority);
    }
}
