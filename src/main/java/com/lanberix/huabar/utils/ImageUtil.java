/*
 * Renders drawables into square bitmaps tinted with one colour, keeping each pixel's alpha, and
 * rotates bitmaps. Both converters clamp the requested size to the UIHelper bezier range and draw
 * the drawable at twice that size. They tint it through createImage and then recycle the untinted
 * bitmap. convertDrawableForRead reads the doubled size as dp and converts it to pixels.
 */
package com.lanberix.huabar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lanberix.huabar.mode.UIHelper;

public class ImageUtil {

	public static Bitmap convertDrawable(Drawable drawable, float bazierSize, int color) {
		Canvas canvas = new Canvas();
		// A value below the minimum or above the maximum is pulled to that bound, and the side
		// length is twice the clamped value.
		if (bazierSize < UIHelper.min_bezier_size) {
			bazierSize = UIHelper.min_bezier_size;
		} else if (bazierSize > UIHelper.max_bezier_size) {
			bazierSize = UIHelper.max_bezier_size;
		}
		float size = bazierSize * 2;
		Bitmap bitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		drawable.setBounds(new Rect(0, 0, (int) size, (int) size));
		drawable.draw(canvas);
		// createImage returns a new bitmap, so the intermediate one can be recycled right after.
		Bitmap b = createImage(bitmap, color);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		return b;
	}

	public static Bitmap rotateBitmap(float degree, Drawable drawable) {
		// The bitmap made from the drawable is only an intermediate, so it is recycled after
		// rotation.
		return rotateBitmap(degree, PGUtil.drawableToBitamp(drawable), true);
	}

	/**
	 * With recycleOldBitmap true, m is recycled unless it is returned itself, and must not be used afterwards.
	 */
	public static Bitmap rotateBitmap(float degree, Bitmap m, boolean recycleOldBitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap bm = Bitmap.createBitmap(m, 0, 0, m.getWidth(), m.getHeight(), matrix, true);
		if(recycleOldBitmap && bm != m) {
			m.recycle();
		}
		return bm;
	}

	public static Bitmap convertDrawableForRead(Context activity,
			Drawable drawable, int bazierSize, int color) {
		Canvas canvas = new Canvas();
		if (bazierSize < UIHelper.min_bezier_size) {
			bazierSize = UIHelper.min_bezier_size;
		} else if (bazierSize > UIHelper.max_bezier_size) {
			bazierSize = UIHelper.max_bezier_size;
		}
		// For example, bazierSize 20 asks for a 40 dp square, converted to pixels for this
		// context.
		int size = PGUtil.dip2px(activity, 2 * bazierSize);
		Bitmap bitmap = Bitmap.createBitmap(size,
				size, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmap);
		drawable.setBounds(new Rect(0, 0, size, size));
		drawable.draw(canvas);

		Bitmap b = createImage(bitmap, color);

		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		return b;
	}

	/**
	 * Every output pixel keeps the source alpha and takes its RGB from color, while the alpha of
	 * color itself is ignored. A pixel 0x80FFFFFF tinted with 0xFFFF0000 becomes 0x80FF0000.
	 */
	public static Bitmap createImage(Bitmap bImage, int color) {
		int[] colors1 = new int[bImage.getWidth() * bImage.getHeight()];

		bImage.getPixels(colors1, 0, bImage.getWidth(), 0, 0, bImage.getWidth(), bImage.getHeight());
		int[] mColors = new int[colors1.length];
		for (int i = 0; i < colors1.length; ++i) {
			mColors[i] = Color.argb(Color.alpha(colors1[i]), Color.red(color), Color.green(color),
					Color.blue(color));
		}
		Bitmap mBitmap = Bitmap.createBitmap(mColors, bImage.getWidth(), bImage.getHeight(),
				Bitmap.Config.ARGB_8888);
		return mBitmap;
	}

}
