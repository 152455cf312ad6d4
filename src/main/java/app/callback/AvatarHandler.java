/*
 * Dispatches CustomAvatar events by message code. The events cover opening the file list, checking
 * the SD card, sharing the saved face.jpg, saving the image, reporting a privilege purchase and
 * chaining an avatar upload to its finish. Paths are built as path/huaba/user/<username
 * base>/face.jpg. Case 50 with arg1 6 hands that file to QiniuUploader. arg1 7 ends the flow by
 * returning RESULT_OK, broadcasting a profile-modified intent and finishing.
 */
package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.db.DbAdapter;
import app.util2.AppHelper;
import app.util2.QiniuUploader;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.CustomAvatar;
import com.lanberix.huabar.ui.FrontView;

public class AvatarHandler extends Handler {
    public final CustomAvatar avatar;

    public AvatarHandler(CustomAvatar customAvatar) {
        avatar = customAvatar;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                avatar.showFileListDialog();
                break;
            case 2:
                avatar.checkSD(true);
                break;
            case 3:
                // Sharing runs only after the SD check, a non-blank storage root and a non-blank
                // user base all pass; each failure ends the case with at most a toast.
                if (!avatar.checkSD(false)) {
                    break;
                }
                if (AppHelper.isBlank(avatar.path)) {
                    AppHelper.showToastRes(avatar, R.string.native_check_sdcard);
                    break;
                }
                String userJid = AppHelper.getUsernameBase();
                if (AppHelper.isBlank(userJid)) {
                    AppHelper.showToastRes(avatar, R.string.data_wrong);
                    break;
                }
                StringBuffer faceSaveImgPath = new StringBuffer(avatar.path);
                // Example: path /sdcard and user u1 give /sdcard/huaba/user/u1/face.jpg.
                faceSaveImgPath.append("/huaba/user").append("/").append(userJid).append("/face.jpg");

                AppHelper.showSharePopup(avatar, avatar.bottomBar, avatar.getString(R.string.share_avatar_title), avatar.getString(R.string.share_content_avatar),
                        "", faceSaveImgPath.toString(), false, false);
                // Progress is cancelled only on the share path; the early breaks above leave it as
                // it was.
                avatar.cancelProgress();
                break;
            case 6:
                avatar.saveImage(avatar.avatarName);
                break;
            case 4:
                Toast.makeText(avatar, R.string.fail, Toast.LENGTH_LONG).show();
                break;
            case 7:
                // arg1 carries the result and obj carries the privilege type as a string, so obj
                // must be non-null.
                int result = msg.arg1;
                String currType = msg.obj.toString();
                if (result == 1) {
                    // On result 1 the type is stored with value 1 in the local database before the
                    // type-specific step: type 5 sets FrontView.mIsChangeColor and type 2 opens
                    // the CP dialog.
                    DbAdapter.getInstance(avatar).updateOrInsertOrder(currType, 1);
                    AppHelper.showToastRes(avatar, R.string.privilege_success);
                    if ("5".equals(currType)) {
                        FrontView.mIsChangeColor = true;
                    } else if ("2".equals(currType)) {
                        avatar.showCPDialog(null);
                    }
                } else if (result == 2) {
                    AppHelper.showToastRes(avatar, R.string.no_total);
                } else {
                    AppHelper.showToastRes(avatar, R.string.privilege_failed);
                }
                break;
            case 50:
                int resultType = msg.arg1;
                // arg1 values other than 6 and 7 do nothing.
                if (resultType == 6) {
                    StringBuffer fileUrl = new StringBuffer(avatar.path);
                    fileUrl.append("/huaba/user").append("/").append(AppHelper.getUsernameBase());
                    Uri avatarUri = Uri.parse(fileUrl.toString() + "/face.jpg");
                    // The uploader is given avatar.bigFaceHandler for its reply, not this handler.
                    QiniuUploader.getInstance().upload(avatar, avatar.bigFaceHandler, avatarUri);
                } else if (resultType == 7) {
                    avatar.setResult(Activity.RESULT_OK);
                    avatar.cancelProgress();
                    avatar.sendBroadcast(new Intent("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile"));
                    avatar.finish();
                }
                break;
            case 200:
                // Upload failure also cancels progress, unlike case 5, which only toasts.
                AppHelper.showToastRes(avatar, R.string.upload_avatar_failed);
                avatar.cancelProgress();
                break;
            case 5:
                AppHelper.showToastRes(avatar, R.string.service_unavailable);
                break;
        }
    }
}
