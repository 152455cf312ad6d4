/*
 * Click listener that dismisses the dialog it was built with, whichever view was clicked.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.lanberix.huabar.ui.CustomAvatar;

public class AvatarDialogDismissListener implements View.OnClickListener {

    public final CustomAvatar avatar;
    public final Dialog dialog;

    public AvatarDialogDismissListener(CustomAvatar avatar, Dialog dialog) {
        this.avatar = avatar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
