/*
 * Click listener that dismisses the dialog it was constructed with and does nothing else.
 */
package app.account.callback;

import android.view.View;

public class DialogDismissListener2 implements View.OnClickListener {

    public final RetrievePasswordRemoteLoginDialog dialog;

    public DialogDismissListener2(RetrievePasswordRemoteLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
