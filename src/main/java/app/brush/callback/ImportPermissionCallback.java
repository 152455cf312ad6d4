/*
 * Continues the PNG import once permissions are settled. When they are granted, it opens the image
 * picker built by AppUtils with request code 11, so the pick comes back to
 * PNGImageImportActivity's activity result. When they are refused, it only shows a
 * lack-of-authority toast.
 */
package app.brush.callback;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.PNGImageImportActivity;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;

public class ImportPermissionCallback implements PermissionCallback {
    public final PNGImageImportActivity activity;

    public ImportPermissionCallback(PNGImageImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsFailed() {
        UiUtils.showShortToastRes(R.string.operation_denied_lack_of_authority);
    }

    @Override
    public void onPermissionsSucceed() {
        activity.startActivityForResult(AppUtils.buildPickImageIntent(), 11);
    }
}
