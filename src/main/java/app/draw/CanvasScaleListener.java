package app.draw;

import android.graphics.Bitmap;

import app.file.FileUtils;

import com.lanberix.openglnew.NewOpenglWriter;
import com.solraria.android.bitmapfun.util.BitmapUtils;

/**
 * Receives the underpainting of a chain draft, scaled to the screen by the bitmap service. The
 * draft at filePath (with its layer file fileName) is loaded once the underpainting is there; a
 * draft that has no .du file yet opens on the reference picture, and a failed download ends with
 * the data_fail message.
 */
public class CanvasScaleListener implements BitmapUtils.ScaleBitmapListener {
    public final NewOpenglWriter writer;
    public final String filePath;
    public final String fileName;

    public CanvasScaleListener(NewOpenglWriter writer, String filePath, String fileName) {
        this.writer = writer;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public void onExecuteFinish(Bitmap bitmap) {
        if (writer.isDestroyed) {
            return;
        }
        if (bitmap == null) {
            writer.runOnUiThread(new ShowDataFailRunnable(this));
            return;
        }
        // Only the download matters here; the engine reads the underpainting from its file.
        bitmap.recycle();
        if (FileUtils.existsPath(filePath)) {
            writer.runOnUiThread(new LoadDraftRunnable(this));
        } else {
            writer.runOnUiThread(new ReferencePicRunnable(this));
        }
    }
}
