/*
 * Resets the custom avatar when its clear option is clicked: the stored name and file path both
 * become empty, the avatar is updated from that path, and the dialog is cancelled.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.lanberix.huabar.ui.CustomAvatar;

public class AvatarClearClickListener implements View.OnClickListener {
    public final CustomAvatar avatar;
    public final Dialog dialog;

    public AvatarClearClickListener(CustomAvatar customAvatar, Dialog dialog) {
        this.avatar = customAvatar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        avatar.avatarName = "";
        avatar.filePath = "";
        avatar.setAvatar(avatar.filePath);
        // The dialog closes only after the avatar has been updated.
        dialog.cancel();
    }
}
