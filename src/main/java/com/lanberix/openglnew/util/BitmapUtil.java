/*
 * Converts raw ARGB_8888 pixel bytes into a vertically flipped bitmap, copies a bitmap while
 * leaving pixels of one exact colour transparent, and writes a bitmap to a PNG file.
 * getAlphaBitmap always recycles the bitmap it is given, and saveBitmap recycles it once compress
 * and flush finish without an exception, so callers must not draw with that bitmap afterwards.
 */
package com.lanberix.openglnew.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.lanberix.huabar.utils.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapUtil {

    /**
     * Returns null for a zero or negative size; otherwise data must hold at least w*h*4 bytes in
     * row order, because copyPixelsFromBuffer throws when the buffer is too short.
     */
    public static Bitmap byteToBitmap(byte[] data, int w, int h) {
        if (w <= 0 || h <= 0) {
            return null;
        } else {

            Bitmap nbm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            ByteBuffer b = ByteBuffer.wrap(data);
            nbm.copyPixelsFromBuffer(b);
            Matrix matrix = new Matrix();
            // Scaling y by -1 reverses the row order, so the first row of data ends up as the
            // bottom row of the result.
            matrix.setScale(1, -1);
            Bitmap overlayBitmap = Bitmap.createBitmap(nbm, 0, 0, w, h, matrix,
                    false);
            // The flipped bitmap is a separate copy, so the unflipped intermediate is freed at
            // once.
            nbm.recycle();
            return overlayBitmap;
        }
    }

    /**
     * number is matched against the whole ARGB int, alpha included, so 0xFFFFFFFF clears only
     * opaque white pixels. b2 starts fully transparent, so every skipped pixel stays transparent.
     */
    public static Bitmap getAlphaBitmap(Bitmap sourceImg, int number) {
        Bitmap b2 = Bitmap.createBitmap(sourceImg.getWidth(),
                sourceImg.getHeight(), Bitmap.Config.ARGB_8888);

        int vectorsize = b2.getWidth();

        int hectorsize = b2.getHeight();

        for (int j = 0; j < hectorsize; j++) {
            for (int i = 0; i < vectorsize; i++) {
                int argb = sourceImg.getPixel(i, j);
                if (argb != number) // 与指定颜色相同的像素保持透明
                {
                    b2.setPixel(i, j, argb);
                }
            }
        }

        sourceImg.recycle();
        return b2;
    }

    public static boolean saveBitmap(Bitmap mBitmap, String path, String name) {
        File destFile = FileUtil.get().createFile(path, name);
        boolean success = false;
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(destFile));

            success = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos); // 100表示不压缩
            fos.flush();
            // Reached only when compress and flush throw nothing; on an exception the caller's
            // bitmap stays alive and success stays false.
            mBitmap.recycle();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }
}
