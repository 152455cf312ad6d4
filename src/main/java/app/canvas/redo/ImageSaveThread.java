/*
 * Runs one RedoImageCache's disk save off the caller's thread by handing the cache to
 * saveInBackground.
 */
package app.canvas.redo;

public class ImageSaveThread extends Thread {
    public final RedoImageCache owner;

    public ImageSaveThread(final RedoImageCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RedoImageCache.saveInBackground(this.owner);
    }
}
