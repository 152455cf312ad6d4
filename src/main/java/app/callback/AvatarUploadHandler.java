/*
 * Dispatches avatar upload outcomes for CustomAvatar by message code. On 100 it submits the
 * uploaded image URL through HttpManager with type 6, with the avatar's handler as reply target.
 * On 101 it shows a failure toast and cancels progress. On 1 it toasts the text carried in obj,
 * and 2 is accepted with no action.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.CustomAvatar;

public class AvatarUploadHandler extends Handler {
    public final CustomAvatar avatar;

    public AvatarUploadHandler(CustomAvatar avatar) {
        this.avatar = avatar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                String url = msg.obj.toString();
                HttpManager.getInstance().submitAvatar(avatar.handler, 6, url, 0);
                break;
            case 101://上传图像失败
                AppHelper.showToastRes(avatar, R.string.upload_avatar_failed);
                avatar.cancelProgress();
                break;
            case 1:
                // obj must be a String for this case; any other type fails the cast.
                Toast.makeText(avatar, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                break;
        }
    }
}
