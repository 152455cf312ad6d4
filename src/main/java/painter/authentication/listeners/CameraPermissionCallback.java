/*
 * Once camera permission is granted, creates a new photo file on the activity and launches the
 * system camera to write into it. Type 0 uses request code 15 and every other type uses 16. A
 * refused permission does nothing.
 */
package painter.authentication.listeners;

import android.content.Intent;
import android.provider.MediaStore;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;

import java.io.File;

public class CameraPermissionCallback implements PermissionCallback {
    public final PainterAuthenticationActivity.AddImageListener listener;

    public CameraPermissionCallback(PainterAuthenticationActivity.AddImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPermissionsSucceed() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is kept on the activity because, with EXTRA_OUTPUT, the camera writes the
        // picture to that location instead of returning it in the result intent.
        listener.activity.mAttachmentFile = new File(listener.activity.getPhotoFileName());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(listener.activity.mAttachmentFile));
        // 请求码：15 正面，16 背面
        if(listener.type == 0){
            listener.activity.startActivityForResult(intent, 15);
        }else{
            // Any type other than 0, not only 1, is sent as the back image.
            listener.activity.startActivityForResult(intent, 16);
        }
    }

    @Override
    public void onPermissionsFailed() {

    }
}
