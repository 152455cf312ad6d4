/*
 * Converts raw pixel bytes into an upright bitmap and writes bitmaps out as PNG files.
 * createBitmapFromBytes copies the bytes into a fresh ARGB_8888 bitmap, mirrors it top to bottom
 * into a second bitmap and frees the first. saveBitmapAsPng compresses a bitmap into a file
 * obtained from FileHelper, recycling the bitmap when compression completes.
 */
package app.crashlog;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 *
 * @描述： Bitmap工具类
 */

public class BitmapUtil
{

    // 根据图片数据流和图片的宽和高来创建Bitmap图像
    public static Bitmap createBitmapFromBytes(final byte[] bitmapsBytes, final int w, final int h)
    {

        // A zero or negative size skips all work and returns null, so the byte array is not read
        // at all.
        if (w > 0 && h > 0)
        {
            // Each ARGB_8888 pixel takes 4 bytes, so the array must hold at least w*h*4 bytes; for
            // example, 2x3 needs 24, or copyPixelsFromBuffer throws.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            final ByteBuffer byteBuffer = ByteBuffer.wrap(bitmapsBytes);
            bitmap.copyPixelsFromBuffer(byteBuffer);

            // The pixel data needs to be flipped vertically so the image
            // displayed is correct.
            final Matrix matrix = new Matrix();
            matrix.setScale(1.0f, -1.0f);
            final Bitmap bitmapFlip = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
            // The mirrored bitmap is a separate copy, so the intermediate one is freed here and
            // the caller owns only the returned bitmap.
            bitmap.recycle();

            return bitmapFlip;
        }

        return null;
    }

    /**
     * 方法描述：保存bitmap为PNG文件
     *
     * @param path   文件路径
     * @param name   文件名
     * @return 保存状态 true 成功 false 失败
     */
    public static boolean saveBitmapAsPng(Bitmap bitmap, String path, String name)
    {
        BufferedOutputStream bos = null;
        File file = null;
        boolean isSave = false;
        file = FileHelper.getInstance().createFreshFile(path, name);
        try
        {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality value of 100 has no effect; the result is false if
            // the encoder fails without throwing.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            // The caller's bitmap is recycled on success, so it must not be drawn or reused after
            // this call returns.
            bitmap.recycle();
            isSave = compressed;
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            // bos is still null when the FileOutputStream could not be opened, so there is nothing
            // to close.
            if (bos != null)
            {
                try
                {
                    bos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return isSave;
    }

}
