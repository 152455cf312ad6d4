/*
 * Calls AppHelper.popCounter once each time the dialog it is attached to is dismissed.
 */
package app.util2;

import android.content.DialogInterface;

public final class DialogDismissCleaner implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        AppHelper.popCounter();
    }
}
