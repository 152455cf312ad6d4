/*
 * Image-loader callback bound to a BitmapScrollPicker that only logs whether a delivered bitmap is
 * mutable; it does nothing else with the picker or the bitmap.
 */
package app.recommend.scroll;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.view.horizontalscroll.BitmapScrollPicker;

public class BitmapLoadCallback implements AsyncImageLoader.ImageCallBack {
	public final BitmapScrollPicker picker;

	public BitmapLoadCallback(BitmapScrollPicker picker) {
		this.picker = picker;
	}

	@Override
	public void imageLoad(Bitmap bitmap) {
		// Null or recycled bitmaps are skipped, so isMutable is never called on them.
		if (bitmap != null && !bitmap.isRecycled())
			Log.i("BitmapScroll", "---in-----bitmap.isMutable:" + bitmap.isMutable());
	}
}
