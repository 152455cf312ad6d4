/*
 * Renders a drawable into a square ARGB bitmap sized from a brush size, then tints it with one
 * color so that only each pixel's alpha survives, as a mask. createThumbnail draws into a
 * temporary bitmap, passes it to applyColor and recycles the temporary one.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.brush.PaintBuffers;

/**
 * bitmap转换工具类
 */
public class BitmapUtil {
    // 将drawable转换为Bitmap对象，并且通过传入的颜色值改变图片颜色
    public static Bitmap createThumbnail(Drawable dr, float brushSize, int colorId) {
        Canvas canvas = new Canvas();
        // Clamps brushSize to lie between defaultBrushSize and defaultStrokeAlpha.
        if (brushSize < PaintBuffers.defaultBrushSize) {
            brushSize = PaintBuffers.defaultBrushSize;
        } else if (brushSize > PaintBuffers.defaultStrokeAlpha) {
            brushSize = PaintBuffers.defaultStrokeAlpha;
        }
        // The side is twice the clamped size, truncated. For example, a size of 12.7 gives 25.4,
        // so the square is 25 pixels.
        int side = (int)(brushSize * 2);
        Bitmap largeBitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(largeBitmap);
        dr.setBounds(new Rect(0, 0, side, side));
        dr.draw(canvas);

        // The tint has to run before the recycle below, because applyColor reads largeBitmap's
        // pixels.
        Bitmap mask = applyColor(largeBitmap, colorId);
        if (largeBitmap != null) {
            largeBitmap.recycle();
        }
        return mask;
    }

    /**
     * Returns a new bitmap of the same size in which each pixel keeps its own alpha and takes its
     * RGB from color, so color's own alpha is ignored. For example, pixel 0x80FFFFFF with color
     * 0xFF112233 gives 0x80112233.
     */
    public static Bitmap applyColor(Bitmap bitmap, int color) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int[] mPixels = new int[pixels.length];
        int i = 0;
        while (i < pixels.length) {
            int mAlpha = Color.alpha(pixels[i]);
            mPixels[i] = Color.argb(mAlpha, Color.red(color), Color.green(color), Color.blue(color));
            i++;
        }
        return Bitmap.createBitmap(mPixels, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
