/*
 * Continues note loading once the background bitmap has been scaled. The scaled result is recycled
 * right away, then the note file is downloaded into the .hbfile folder. Nothing happens if the
 * reader is already destroyed.
 */
package app.draw;

import android.graphics.Bitmap;

import com.lanberix.openglnew.NewOpenglRead;
import com.solraria.android.bitmapfun.util.BitmapUtils;

public class ScaledBitmapListener implements BitmapUtils.ScaleBitmapListener {
    public final NewOpenglRead reader;

    public ScaledBitmapListener(NewOpenglRead reader) {
        this.reader = reader;
    }

    @Override
    public void onExecuteFinish(Bitmap outBitmap) {
        if(reader.isDestroyed) return;
        if (outBitmap != null) {
            outBitmap.recycle();
        }
        reader.downLoadFile(reader.mNoteUrl, reader.rootPath + "/huaba/common/.hbfile/", reader.noteNativeName);
    }
}
