/*
 * Cancel button of CustomAvatar's clear-confirm dialog: it only dismisses mConfirmClearDialog and
 * leaves files and paint history untouched.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.ui.CustomAvatar;

public class ClearDialogCancelListener implements View.OnClickListener {
    public final CustomAvatar avatar;

    public ClearDialogCancelListener(CustomAvatar customAvatar) {
        avatar = customAvatar;
    }

    @Override
    public void onClick(View v) {
        avatar.mConfirmClearDialog.dismiss();
    }
}
