/*
 * Dismiss listener that sets repair_leaf_toast_key to true in the application's shared settings
 * whenever the dialog closes; commit writes synchronously on the calling thread.
 */
package app.note.write;

import android.content.DialogInterface;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.opengl.surfaceview.PaintPopWindow;

public class PopupDismissListener implements DialogInterface.OnDismissListener {

    public final PaintPopWindow window;

    public PopupDismissListener(PaintPopWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        HuabaApplication.mSettings.edit().putBoolean(
                "repair_leaf_toast_key", true).commit();
    }
}
