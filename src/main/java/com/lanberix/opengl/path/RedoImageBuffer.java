/*
 * Keeps one rectangular region of pixels for redo. The constructor stores the pixel array and the
 * area, then starts a background thread that writes the pixels as a PNG to a numbered file and
 * drops the array. Later, uploadToTexture copies the region into a GL texture at the area's
 * offset. It uses the array if it is still held, otherwise the pixels decoded from the saved file.
 * release deletes that file and drops the array.
 */
package com.lanberix.opengl.path;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.utils.PGUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

public class RedoImageBuffer {
    public static final String redoDirectory = BitmapCache.getInstance().getSdPath() + "/huaba/common/redoimg/";

    /**
     * Shared by all instances; each saved image takes the next number as its file name, so the
     * first is "1".
     */
    private static int fileCounter = 0;

    private int[] pixels;

    private String filePath;

    private RectF area; //要存储的图片来自哪个区域

    private Object lock = new Object();

    public RedoImageBuffer(int[] p, RectF a) {
        // The pixels are set before the thread starts, because saveToFile reads them.
        setPixels(p);
        area = a;
        saveThread.start();//开辟新线程保存绘制操作的图片
    }

    public RectF getArea() {
        return area;
    }

    /**
     * Synchronized so the save thread's clearing of the array and the readers' accesses see each
     * other's writes.
     */
    public synchronized int[] getPixels() {
        return pixels;
    }

    public synchronized void setPixels(int[] pixels) {
        this.pixels = pixels;
    }

    private String nextFileName() {
        ++fileCounter;
        return fileCounter + "";
    }

    private void saveToFile() {
        if (area == null) {
            return;
        }

        // Absolute extents, e.g. left 10 and right 110 give w 100; the array must hold at least
        // w*h pixels.
        int w = (int) Math.abs(area.right - area.left);
        int h = (int) Math.abs(area.bottom - area.top);
        // An empty area has nothing to save, so no file is written and uploadToTexture later finds
        // neither pixels nor a file.
        if (w <= 0 || h <= 0) {
            setPixels(null);
            return;
        }

        Bitmap bit = Bitmap.createBitmap(getPixels(), w, h, Bitmap.Config.ARGB_8888);

        File folder = new File(redoDirectory);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Until the thread reaches this assignment, loadBitmap and release find no path.
        filePath = redoDirectory + nextFileName();

        BufferedOutputStream bos = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            bos = new BufferedOutputStream(new FileOutputStream(filePath));
            bit.compress(Bitmap.CompressFormat.PNG, 100, bos);

            //保存成功后，清除缓存，减少内存消耗
            setPixels(null);
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            // Recycled on success or failure; if writing failed, the array is kept, so the region
            // can still be uploaded from memory.
            if (null != bit) {
                bit.recycle();
            }
        }
    }

    /**
     * Started once, by the constructor.
     */
    Thread saveThread = new Thread() {
        @Override
        public void run() {
            saveToFile();
        }
    };

    private Bitmap loadBitmap() {
        Bitmap bit = null;
        if (!PGUtil.isStringNull(filePath)) {
            bit = BitmapFactory.decodeFile(filePath);
        }

        return bit;
    }

    public void release() {
        if (!PGUtil.isStringNull(filePath)) {
            File openFile = new File(filePath);
            openFile.delete();
        }
        setPixels(null);
    }

    public void uploadToTexture(int texture) {
        if (area == null)
            return;

        // Fractions are truncated, e.g. left 10.7 gives an xoffset of 10.
        int xoffset = (int) area.left;
        int yoffset = (int) area.top;
        int width = (int) (area.right - area.left);
        int height = (int) (area.bottom - area.top);

        Log.i("HBPaintingFragment", "------------xoffset:" + xoffset + ",yoffset:" + yoffset + ",width:" + width + ",height:" + height);

        if (getPixels() == null) {
            final Bitmap bit = loadBitmap();
            if (bit == null || bit.isRecycled()) {
                return;
            }
            Log.i("HBPaintingFragment", "--------bit.width:" + bit.getWidth() + ",bit.height:" + bit.getHeight());

            // Reads width*height pixels from the bitmap's top-left corner, using the region width
            // as the row stride.
            int[] pixel = new int[width * height];
            bit.getPixels(pixel, 0, width, 0, 0, width, height);

            if (pixel != null) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                IntBuffer pixBuf = IntBuffer.wrap(pixel);
                GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, xoffset, yoffset, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixBuf);
                pixBuf.clear();
                System.gc();
            }
        } else {
            // The pixels are still in memory, so the file is not read.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            IntBuffer pixBuf = IntBuffer.wrap(getPixels());
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, xoffset, yoffset, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixBuf);
            pixBuf.clear();
            System.gc();
        }
    }
}
