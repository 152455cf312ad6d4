/*
 * Stores text settled in an input dialog as the avatar's name, and signals message 6 on the
 * avatar's handler only when AppHelper.isSafeText accepts it.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseInputableDialog;
import com.lanberix.huabar.ui.CustomAvatar;

import app.util.UiUtils;
import app.util2.AppHelper;

public class AvatarNameListener implements BaseInputableDialog.OnContentSettledListener {
    public final CustomAvatar avatar;

    public AvatarNameListener(CustomAvatar avatar) {
        this.avatar = avatar;
    }

    @Override
    public void onContentSettled(String content) {
        // The name is assigned before validation, so rejected text still stays in avatarName.
        avatar.avatarName = content;
        if (!AppHelper.isSafeText(avatar.avatarName)) {
            UiUtils.showShortToastRes(R.string.special_character);
            return;
        }
        avatar.handler.sendEmptyMessage(6);
    }
}
