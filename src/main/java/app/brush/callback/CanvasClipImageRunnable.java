/*
 * Runnable that gives a bitmap to the activity's clip layout as the canvas image and then
 * dismisses the loading dialog. The image is set first, so the dialog closes only after the layout
 * holds it.
 */
package app.brush.callback;

import android.graphics.Bitmap;

import com.lanberix.huabar.new_version.main.draw.activity.CanvasClipActivity;

public class CanvasClipImageRunnable implements Runnable {

    public final CanvasClipActivity activity;
    public final Bitmap bitmap;

    public CanvasClipImageRunnable(CanvasClipActivity activity,
                                   Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.mCanvasClipLayout.setCanvasImage(bitmap);
        activity.dismissLoadingDialog();
    }
}
