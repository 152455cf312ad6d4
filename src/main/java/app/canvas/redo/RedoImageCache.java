/*
 * Keeps one rectangle of canvas pixels for undo and redo. The constructor stores the pixel array
 * and starts a thread that writes it to a numbered PNG under REDO_DIR, and a successful write
 * drops the in-memory copy. Later, uploadToTexture puts the snapshot back into a GL texture, from
 * memory if the pixels are still there and otherwise from the PNG. Reads and writes of the pixels
 * go through pixelsLock, because both the save thread and the GL caller clear them.
 */
package app.canvas.redo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.brush.BitmapCache;
import app.util2.AppHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

public class RedoImageCache {

    /**
     * The counter is shared by every instance and only incremented inside nextFileName under the
     * class lock, so saves in one process get the names 1, 2, 3 and so on.
     */
    public static int fileCounter = 0;

    public RectF rect;

    /**
     * pixels which is int array contains pixel data read from GL frame buffer
     */
    public int[] pixels;

    /**
     * a local temporary disk file path on which pixels will save
     */
    public String filePath;

    /**
     * This is evaluated once, when the class loads, so every cache uses the disk path BitmapCache
     * reported at that moment.
     */
    public static final String REDO_DIR =  BitmapCache.getInstance().getDiskPath() + "/huaba/common/redoimg/";
    public Object pixelsLock = new Object();

    /**
     * The thread is created with each instance but started only by the constructor, and only when
     * pixels is non-null.
     */
    public Thread saveThread = new ImageSaveThread(this);

    public RedoImageCache(int[] pixels, RectF rect) {
        // With null pixels, rect stays null and no thread starts; uploadToTexture then returns
        // false and saveBitmap returns at once.
        if (pixels == null) {
            return;
        }

        // Pixels and rect are set before start(), so the save thread is guaranteed to see both
        // values.
        setPixels(pixels);
        this.rect = rect;

        saveThread.start();
    }

    public static void saveInBackground(RedoImageCache cache) {
        cache.saveBitmap();
    }


    /**
     * Returns null when no path has been assigned yet or when BitmapFactory cannot decode the
     * file.
     */
    public final Bitmap decodeSavedBitmap() {
        Bitmap bitmap = null;

        if (!AppHelper.isBlank(filePath)) {
            bitmap =  BitmapFactory.decodeFile(filePath);
        }

        return bitmap;
    }

    public RectF getRect() {
        return rect;
    }

    public int[] getPixels() {
        synchronized (pixelsLock) {
            return pixels;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * The snapshot pixels while they are still in memory, else null.
     */
    public Object getImage() {
        return getPixels();
    }

    /**
     * The PNG the snapshot was saved to, or null before the save thread wrote it.
     */
    public String getImagePath() {
        return filePath;
    }

    /**
     * Drops the snapshot, in memory and on disk.
     */
    public void release() {
        deleteFile();
    }

    public final void saveBitmap() {
        if (rect == null) {
            return;
        }

        // Width and height come from the rect, for example left 10 and right 110 give width 100.
        // The pixel array must hold width*height row-ordered entries for createBitmap.
        int width = (int) Math.abs(rect.right - rect.left);
        int height = (int) Math.abs(rect.bottom - rect.top);
        // A zero-sized area cannot form a bitmap, so the snapshot is discarded and no file is
        // written.
        if (width <= 0 || height <= 0) {
            setPixels(null);
            return;
        }

        int[] snapshot = getPixels();
        if (snapshot == null) {
            return;
        }

        Bitmap bitmap = Bitmap.createBitmap(snapshot, width, height, Bitmap.Config.ARGB_8888);
        File wallPaperDir = new File(REDO_DIR);
        if (!wallPaperDir.exists()) {
            wallPaperDir.mkdirs();
        }
        // The name comes from the shared counter, so the third save in a process writes to
        // REDO_DIR + "3", with no extension.
        filePath = REDO_DIR + nextFileName();
        BufferedOutputStream bos = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            bos = new BufferedOutputStream(new FileOutputStream(filePath));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            // The memory copy is freed only after compress ran without an IOException; on failure
            // the pixels stay available to uploadToTexture.
            setPixels(null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != bitmap) {
                bitmap.recycle();
            }
        }
    }

    /**
     * The increment and read happen under the class lock, so concurrent saves from separate caches
     * never receive the same number.
     */
    public final String nextFileName() {
        synchronized (RedoImageCache.class) {
            return ++fileCounter + "";
        }
    }

    public void setPixels(int[] p) {
        synchronized (pixelsLock) {
            this.pixels = p;
        }
    }

    /**
     * Deletes the PNG if a path was set, and in every case drops the in-memory pixels; release()
     * goes through here.
     */
    public void deleteFile() {
        if (!AppHelper.isBlank(filePath)) {
            File file = new File(filePath);
            file.delete();
        }
        setPixels(null);
    }

    /**
     * Writes the snapshot into texture at offset (rect.left, rect.top) with glTexSubImage2D, so it
     * needs a current GL context on the calling thread. Returns false when rect is null, or when
     * there are no pixels in memory and no decodable PNG.
     */
    public boolean uploadToTexture(int texture) {
        if (rect == null) {
            return false;
        }

        int x = (int) rect.left;
        int y = (int) rect.top;
        int width = (int) (rect.right - rect.left);
        int height = (int) (rect.bottom - rect.top);

        int[] memPixels = getPixels();
        if (memPixels == null) {
            Bitmap bmpImage = decodeSavedBitmap();
            if (bmpImage == null || bmpImage.isRecycled()) {
                return false;
            }
            // The saved pixels are re-read into a width*height array, using width as the row
            // stride, starting at the bitmap's origin.
            int[] pixels = new int[width * height];
            bmpImage.getPixels(pixels, 0, width, 0, 0, width, height);
            AppHelper.recycleBitmap(bmpImage);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            IntBuffer imgBuffer = IntBuffer.wrap(pixels);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, imgBuffer);
            imgBuffer.clear();
            System.gc();
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            IntBuffer imgBuffer = IntBuffer.wrap(memPixels);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, imgBuffer);
            // The in-memory copy is consumed by one upload, so any later call falls back to the
            // PNG.
            setPixels(null);
            imgBuffer.clear();
            System.gc();
        }

        return true;
    }
}
