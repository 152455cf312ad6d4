/*
 * Once the note activity's bitmap is loaded, records its size and builds the front view from the
 * subscriber's loaded content. It then closes the common dialog.
 */
package app.callback;

import com.lanberix.huabar.ui.NoteWriteActivity;

import app.util2.AppHelper;

public class NoteWriteInitRunnable implements Runnable {
	public final NoteWriteActivity.BitmapLoadSubscriber holder;

	public NoteWriteInitRunnable(NoteWriteActivity.BitmapLoadSubscriber holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// A null or recycled bitmap does nothing, leaving the common dialog shown.
		if (holder.activity.drawBitmap != null && !holder.activity.drawBitmap.isRecycled()) {
			int width = holder.activity.drawBitmap.getWidth();
			int height = holder.activity.drawBitmap.getHeight();
			// A zero width or height keeps the previous bWidth and bHeight.
			if (width > 0 && height > 0) {
				holder.activity.bWidth = width;
				holder.activity.bHeight = height;
			}

			holder.activity.initFrontView(holder.loadContent);
			AppHelper.dismissCommonDialog();
		}
	}
}
