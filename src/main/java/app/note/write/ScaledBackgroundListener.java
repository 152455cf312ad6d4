/*
 * Receives the re-downloaded background after a size change and stores a file-backed copy as the
 * activity's backBitmap. It then posts CanvasInitTask2, so the canvas is rebuilt on the activity's
 * handler.
 */
package app.note.write;

import android.graphics.Bitmap;

import app.util2.AppHelper;

import com.solraria.android.bitmapfun.util.BitmapUtils;

public class ScaledBackgroundListener implements BitmapUtils.ScaleBitmapListener {
    public final ScaleConfirmListener dialogListener;

    public ScaledBackgroundListener(ScaleConfirmListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onExecuteFinish(Bitmap bitmap) {
        dialogListener.activity.backBitmap = AppHelper.copyBitmapViaFile(dialogListener.activity, bitmap, true);
        dialogListener.activity.handler.post(new CanvasInitTask2(this));
    }
}
