/*
 * Confirms clearing an avatar drawing. It dismisses the confirm dialog, clears the shared
 * PaintHistory and deletes the target file. When the target is the user's face.har, it also
 * deletes the sibling server.har. If the target is the file CustomAvatar is showing, the cached
 * compilemap bitmap is dropped and the avatar is reloaded.
 */
package app.callback;

import android.view.View;

import app.brush.BitmapCache;
import app.brush.PaintHistory;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.CustomAvatar;

import java.io.File;

public class AvatarClearListener implements View.OnClickListener {
    public final CustomAvatar avatar;
    public final String targetPath;

    public AvatarClearListener(CustomAvatar customAvatar, String filePath) {
        avatar = customAvatar;
        targetPath = filePath;
    }

    @Override
    public void onClick(View v) {
        avatar.mConfirmClearDialog.dismiss();
        // Clean history
        PaintHistory.getInstance().clearAll();
        // Both the storage root and the target must be non-blank; otherwise only the SD-card toast
        // appears, though history is already cleared.
        if (!AppHelper.isBlank(avatar.path) && !AppHelper.isBlank(targetPath)) {
            avatar.file = new File(targetPath);
            if (avatar.file.exists()) {
                avatar.file.delete();
            }
            StringBuffer faceHarPath = new StringBuffer(avatar.path);
            faceHarPath.append("/huaba/user");
            faceHarPath.append("/");
            faceHarPath.append(AppHelper.getUsernameBase());
            // Example: path /sdcard and user base u1 compare against
            // /sdcard/huaba/user/u1/face.har; a match appends /server.har to the same buffer,
            // giving /sdcard/huaba/user/u1/server.har.
            if (targetPath.equals(faceHarPath.toString() + "/face.har")) {
                faceHarPath.append("/server.har");
                File serverFile = new File(faceHarPath.toString());
                if (serverFile.exists()) {
                    serverFile.delete();
                }
            }
            // Only when path equals filePath, update avatar view
            if (targetPath.equals(avatar.filePath)) {
                BitmapCache.getInstance().remove("compilemap");
                avatar.setAvatar(targetPath);
            }
        } else {
            AppHelper.showToastRes(avatar, R.string.native_check_sdcard);
        }
    }
}
