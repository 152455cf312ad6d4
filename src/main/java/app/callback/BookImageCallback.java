/*
 * Passes a downloaded bitmap to the edit activity, or finishes the activity when the bitmap is
 * null or already recycled.
 */
package app.callback;

import android.graphics.Bitmap;

import com.lanberix.huabar.mode.WaterBitmapDownload;
import com.lanberix.huabar.ui.MyBookEditActivity;

public class BookImageCallback implements WaterBitmapDownload.ImageCallBack {
	public final MyBookEditActivity activity;

	public BookImageCallback(MyBookEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void imageLoad(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			activity.setBitmap(bitmap);
		} else {
			activity.finish();
		}
	}

}
