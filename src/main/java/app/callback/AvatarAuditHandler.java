/*
 * Handles avatar upload results for CustomAvatar by message code. On 100 it submits the uploaded
 * URL through HttpManager with type 7, with the avatar's handler as reply target, then shows the
 * need_audit_avatar_alarm toast. On 101 it shows an upload failure toast and cancels the avatar's
 * progress.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.CustomAvatar;

public class AvatarAuditHandler extends Handler {
    public final CustomAvatar avatar;

    public AvatarAuditHandler(CustomAvatar avatar) {
        this.avatar = avatar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // obj must be non-null here, because toString is called on it directly.
                String url = msg.obj.toString();
                HttpManager.getInstance().submitAvatar(avatar.handler, 7, url, 0);
                UiUtils.showShortToastRes(R.string.need_audit_avatar_alarm);
                break;
            case 101://上传图像失败
                AppHelper.showToastRes(avatar, R.string.upload_avatar_failed);
                avatar.cancelProgress();
                break;
        }
    }
}
