/*
 * Deferred task that hands one image path to the reader's server upload when run.
 */
package app.draw;

import com.lanberix.openglnew.NewOpenglRead;

public class UploadImageRunner implements Runnable {
    public final NewOpenglRead reader;
    public final String imagePath;

    public UploadImageRunner(NewOpenglRead reader, String imagePath) {
        this.reader = reader;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        reader.uploadImageToServer(imagePath);
    }
}
