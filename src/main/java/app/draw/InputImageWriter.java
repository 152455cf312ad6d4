/*
 * Runnable that imports an image into the renderer. It decodes the file at path, re-encodes it as
 * PNG into a fixed inputImage file under the writer's cache path, and passes that file's path to
 * RenderLib. The stream is closed and the bitmap recycled in the finally block, before the
 * renderer is called.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util2.AppHelper;

import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.RenderLib;

import java.io.FileOutputStream;

public class InputImageWriter implements Runnable {
    public final NewOpenglWriter writer;
    public final String path;

    public InputImageWriter(NewOpenglWriter writer, String path) {
        this.writer = writer;
        this.path = path;
    }

    @Override
    public void run() {
        StringBuffer buffer = new StringBuffer(writer.mCachePath);
        buffer.append("/").append("inputImage");
        FileOutputStream outStream = null;
        Bitmap bitmap = null;
        try {
            outStream = new FileOutputStream(buffer.toString());
            // If decoding returns null, the compress call below throws, which lands in the catch
            // and skips the renderer.
            bitmap = BitmapFactory.decodeFile(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing reaches the renderer, so the "handling" dialog is closed here.
            AppHelper.dismissCommonDialog();
            return;
        } finally {
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The bitmap is recycled once its PNG copy is written, since only the file is handed
            // on.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Reached only when writing did not throw; each run overwrites the same cache file.
        RenderLib.inputImage(buffer.toString());
    }
}
