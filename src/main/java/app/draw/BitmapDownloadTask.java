package app.draw;

import com.lanberix.openglnew.NewOpenglWriter;
import com.solraria.android.bitmapfun.util.BitmapUtils;

/**
 * The delayed retry of the underpainting download, for when the bitmap service was not bound
 * yet. If it is still not bound, downloadBitmapOneFile reports null to the listener, which then
 * shows the failure.
 */
public class BitmapDownloadTask implements Runnable {
    public final NewOpenglWriter writer;
    public final CanvasScaleListener listener;

    public BitmapDownloadTask(NewOpenglWriter writer, CanvasScaleListener listener) {
        this.writer = writer;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (writer.isDestroyed) {
            return;
        }
        BitmapUtils.downloadBitmapOneFile(writer.mMaxUrl, writer.screenWidth, writer.screenHeight, true, listener);
    }
}
