/*
 * Receives the scaled background bitmap, stores a file-based copy on the activity as backBitmap
 * and posts a CanvasInitTask, so canvas setup runs later through the activity's handler.
 */
package app.note.write;

import android.graphics.Bitmap;

import app.util2.AppHelper;

import com.lanberix.opengl.surfaceview.NoteWriteActivity1;
import com.solraria.android.bitmapfun.util.BitmapUtils;

public class ScaleBitmapCallback implements BitmapUtils.ScaleBitmapListener {

    public final NoteWriteActivity1 activity;

    public ScaleBitmapCallback(NoteWriteActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onExecuteFinish(Bitmap bitmap) {
        activity.backBitmap = AppHelper.copyBitmapViaFile(activity, bitmap, true);
        activity.handler.post(new CanvasInitTask(this));
    }
}
