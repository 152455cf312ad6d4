/*
 * Holds a rectangle of canvas pixels for undo and redo. The constructor keeps the int array in
 * memory and starts a background thread that writes it as a PNG under PATH and then drops the
 * array. applyInLayer uploads the pixels into a GL texture at the bound's position, using the
 * array if it is still held and otherwise decoding the cached file. The array is read and set
 * under a lock, because the saving thread and callers of applyInLayer can reach it at the same
 * time; free deletes the file and drops the array.
 */
package com.lanberix.opengl.path;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.utils.PGUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

public class HBPaintingFragment {

    private static final String TAG = "HBPaintingFragment";

    public static final String PATH = BitmapCache.getInstance().getSdPath()
            + "/huaba/common/redoimg/";

    private Object obj = new Object();

    private RectF bound;

    /**
     * Row-major pixels covering the bound; set to null once written to file, applied, freed or
     * found to cover a zero-size region.
     */
    private int[] data;

    /**
     * Set just before the PNG is written, so it may name a file that is incomplete or failed to
     * save.
     */
    private String fileCacheName;

    /**
     * Shared name counter, increased under the class lock so fragments saved from different
     * threads get distinct names; it restarts at zero with each process, so an existing file of
     * the same name is overwritten.
     */
    private static int unique = 0;

    Thread mThread = new Thread() {

        @Override
        public void run() {
            saveBitmapData();
        }

    };

    public HBPaintingFragment(int[] d, RectF rectF) {
        // With null data no bound is kept and no thread starts, so applyInLayer on this fragment
        // returns false.
        if (d == null) {
            return;
        }
        setData(d);
        bound = rectF;
        mThread.start();
    }

    public RectF getBound() {
        return bound;
    }

    public void setBound(RectF bound) {
        this.bound = bound;
    }

    public int[] getData() {
        synchronized (obj) {
            return data;
        }
    }

    public void setData(int[] data) {
        synchronized (obj) {
            this.data = data;
        }
    }

    public String getFileCacheName() {
        return fileCacheName;
    }

    public void setFileCacheName(String fileCacheName) {
        this.fileCacheName = fileCacheName;
    }

    private String uniqueFilename() {
        synchronized (HBPaintingFragment.class) {
            unique++;
            return unique + "";
        }
    }

    private void saveBitmapData() {
        if (bound == null) {
            return;
        }
        // Size uses absolute differences truncated to int; a region narrower or shorter than one
        // pixel drops its data instead of saving it.
        int w = (int) Math.abs(bound.right - bound.left);
        int h = (int) Math.abs(bound.bottom - bound.top);
        if (w <= 0 || h <= 0) {
            setData(null);
            return;
        }
        int[] pixels = getData();
        if (pixels == null) {
            return;
        }
        // The array must hold w×h ARGB ints; e.g. a 100×50 bound needs 5000 entries.
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h,
                Bitmap.Config.ARGB_8888);
        File file = new File(PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        fileCacheName = PATH + uniqueFilename();

        BufferedOutputStream bos = null;
        try {
            File bmpFile = new File(fileCacheName);
            if (!bmpFile.exists()) {
                bmpFile.createNewFile();
            }
            bos = new BufferedOutputStream(new FileOutputStream(fileCacheName));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            // The in-memory copy is dropped only after compress returns without an exception;
            // after an IOException it stays and applyInLayer can still use it.
            setData(null);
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
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    private Bitmap getBitmap() {
        Bitmap bmp = null;
        if (!PGUtil.isStringNull(fileCacheName)) {
            bmp = BitmapFactory.decodeFile(fileCacheName);
        }
        return bmp;
    }

    public void free() {
        if (!PGUtil.isStringNull(fileCacheName)) {
            File file = new File(fileCacheName);
            file.delete();
        }
        setData(null);
    }

    public boolean applyInLayer(int canvasTexture ) {
        if (bound == null) {
            return false;
        }
        // The bound is truncated to int to give the sub-image origin and size in texture pixels.
        int left = (int) bound.left;
        int top = (int) bound.top;
        int w = (int) (bound.right - bound.left);
        int h = (int) (bound.bottom - bound.top);
        int[] current = getData();
        if (current == null) {
            // Once the array has been dropped, the pixels are decoded from the cached PNG and
            // copied in rows of w; if no bitmap can be decoded the method returns false.
            Bitmap bmp = getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                int[] data = new int[w * h];
                bmp.getPixels(data, 0, w, 0, 0, w, h);
                PGUtil.clearBmp(bmp);
                GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, canvasTexture);
                IntBuffer pixelBuffer = IntBuffer.wrap(data);
                GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, left, top, w, h,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
                pixelBuffer.clear();
                System.gc();

            } else {
                return false;
            }
        } else {
            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, canvasTexture);
            IntBuffer pixelBuffer = IntBuffer.wrap(current);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, left, top, w, h,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
            // The array is uploaded once and then dropped, so a later apply reads from the cached
            // file.
            setData(null);
            pixelBuffer.clear();
            System.gc();
        }


        return true;
    }
}
