/*
 * Click listener behind AccountRemoteLoginDialog's single button; it dismisses that dialog.
 */
package app.account.callback;

import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final AccountRemoteLoginDialog dialog;

    public DialogDismissListener(AccountRemoteLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
