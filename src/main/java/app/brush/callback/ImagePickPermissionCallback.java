/*
 * Opens an image-pick intent from ToolsSellingDetailsEditActivity once the requested permissions
 * are granted, or shows a lack-of-authority toast if they are refused.
 */
package app.brush.callback;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailsEditActivity;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;

public class ImagePickPermissionCallback implements PermissionCallback {
    public final ToolsSellingDetailsEditActivity activity;

    public ImagePickPermissionCallback(ToolsSellingDetailsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsFailed() {
        UiUtils.showShortToastRes(R.string.operation_denied_lack_of_authority);
    }

    @Override
    public void onPermissionsSucceed() {
        // The picked image comes back to the activity's onActivityResult with request code 11, so
        // the activity has to check for that same code.
        activity.startActivityForResult(AppUtils.buildPickImageIntent(), 11);
    }
}
