/*
 * Handles the permission result for a ToolsModifyIconDialog: on success it opens an image picker
 * from the given activity, and on failure it shows a denial toast.
 */
package app.tools.icon;

import android.app.Activity;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;
import com.lanberix.huabar.new_version.view.dialog3.ToolsModifyIconDialog;

public class ModifyIconPermissionCallback implements PermissionCallback {
	public final ToolsModifyIconDialog dialog;
	public final Activity activity;

	public ModifyIconPermissionCallback(ToolsModifyIconDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onPermissionsSucceed() {
		// The picked image comes back to this activity's onActivityResult with request code 12, so
		// the code there must check for that same value.
		activity.startActivityForResult(AppUtils.buildPickImageIntent(), 12);
	}

	@Override
	public void onPermissionsFailed() {
		UiUtils.showShortToastRes(R.string.operation_denied_lack_of_authority);
	}
}
