/*
 * Handles the outcome of the permission request before an image is picked for a report. Once
 * permission is granted, it opens the image picker with request code 14, and that code comes back
 * to the activity's result handling.
 */
package app.report.callbacks;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.users.report.ReportActivity;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;

public class ReportPermissionCallback implements PermissionCallback {

    public final ReportActivity activity;

    public ReportPermissionCallback(ReportActivity reportActivity) {
        activity = reportActivity;
    }

    @Override
    public void onPermissionsSucceed() {
        activity.startActivityForResult(AppUtils.buildPickImageIntent(), 14);
    }

    @Override
    public void onPermissionsFailed() {
    }
}
