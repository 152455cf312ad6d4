/*
 * When the dialog closes, calls cancelAccountSucceed on the activity held by the owning
 * CancelAccountCallback, whichever way the dialog was dismissed.
 */
package app.account.callback;

import android.content.DialogInterface;

public class CancelAccountDismissListener implements DialogInterface.OnDismissListener {
    public final CancelAccountCallback owner;

    public CancelAccountDismissListener(CancelAccountCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.activity.cancelAccountSucceed();
    }
}
