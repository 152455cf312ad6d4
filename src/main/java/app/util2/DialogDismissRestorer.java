/*
 * On dismissal of the attached dialog, runs AppHelper.popCounter a single time.
 */
package app.util2;

import android.content.DialogInterface;

public final class DialogDismissRestorer implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        AppHelper.popCounter();
    }
}
