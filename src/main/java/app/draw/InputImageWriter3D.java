/*
 * Runnable that imports an image for the 3D writer. It decodes path, writes a PNG copy to the
 * inputImage file under the writer's cache path, and hands that file to RenderLib only when the
 * copy was saved. It then closes the list dialog and clears the note-image flag, whatever the
 * outcome.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.RenderLib;

import java.io.FileOutputStream;

public class InputImageWriter3D implements Runnable {
    public final NewOpengl3DWriter writer;
    public final String path;

    public InputImageWriter3D(NewOpengl3DWriter writer, String path) {
        this.writer = writer;
        this.path = path;
    }

    @Override
    public void run() {
        StringBuffer buffer = new StringBuffer(writer.mCachePath);
        buffer.append("/").append("inputImage");
        FileOutputStream outStream = null;
        Bitmap bitmap = null;
        boolean saved = false;
        try {
            outStream = new FileOutputStream(buffer.toString());
            bitmap = BitmapFactory.decodeFile(path);
            // saved becomes true only when a bitmap was decoded and compress reported success.
            saved = bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (Exception e) {
                    // A failed flush or close may leave the file incomplete, so it is not passed
                    // to the renderer.
                    saved = false;
                    e.printStackTrace();
                }
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (saved) {
            RenderLib.inputImage(buffer.toString());
        }
        // These steps run on success and on failure alike, so the dialog does not stay open.
        writer.mListDialog.dismiss();
        writer.mInputNoteImage = false;
    }
}
