/*
 * Loads the import screen's model file list once the requested permissions are granted; a denial
 * is ignored, so this callback then never loads the list.
 */
package app.editor.callbacks;

import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;
import com.lanberix.openglnew.activity.ImportModelFileActivity;

public class ImportModelPermissionCallback implements PermissionCallback {
    public final ImportModelFileActivity activity;

    public ImportModelPermissionCallback(ImportModelFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsSucceed() {
        activity.loadModelFiles();
    }

    @Override
    public void onPermissionsFailed() {
    }
}
