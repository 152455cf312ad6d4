/*
 * Runnable that closes the CanvasClipActivity's dialog when run, for use with any API that takes a
 * Runnable.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.CanvasClipActivity;

public class DismissDialogTask implements Runnable {
    public final CanvasClipActivity activity;

    public DismissDialogTask(CanvasClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissDialog();
    }
}
