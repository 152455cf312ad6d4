/*
 * Once permission is granted, opens the image picker built by AppUtils. Type 0 uses request code
 * 15 and any other type uses 16, the same codes as the camera path. A refused permission does
 * nothing.
 */
package painter.authentication.listeners;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;

public class GalleryPermissionCallback implements PermissionCallback {
    public final PainterAuthenticationActivity.AddImageListener listener;

    public GalleryPermissionCallback(PainterAuthenticationActivity.AddImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionsSucceed() {
        // 请求码：15 正面，16 背面
        if (listener.type == 0) {
            listener.activity.startActivityForResult(AppUtils.buildPickImageIntent(), 15);
        } else {
            listener.activity.startActivityForResult(AppUtils.buildPickImageIntent(), 16);
        }
    }

    @Override
    public void onPermissionsFailed() {

    }
}
