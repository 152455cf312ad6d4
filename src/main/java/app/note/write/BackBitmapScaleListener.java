/*
 * Receives the downloaded background from BitmapUtils and swaps a file-backed copy into the
 * activity. It then posts BackBitmapRefreshTask on the activity's handler, so the view update
 * happens there.
 */
package app.note.write;

import android.graphics.Bitmap;

import app.util2.AppHelper;

import com.solraria.android.bitmapfun.util.BitmapUtils;

public class BackBitmapScaleListener implements BitmapUtils.ScaleBitmapListener {
    public final BackgroundDialogListener dialogListener;

    public BackBitmapScaleListener(BackgroundDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onExecuteFinish(Bitmap bitmap) {
        // The old bitmap is recycled before the field is overwritten; the posted task reads only
        // the new one.
        AppHelper.recycleBitmap(dialogListener.activity.backBitmap);
        dialogListener.activity.backBitmap = AppHelper.copyBitmapViaFile(dialogListener.activity, bitmap, true);
        dialogListener.activity.handler.post(new BackBitmapRefreshTask(this));
    }
}
