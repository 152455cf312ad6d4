package app.util2;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Returns true for these keys so the dialog ignores them; every other key returns false and keeps
 * default handling.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    // Consumes the back and search keys so they do not reach the dialog.
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
