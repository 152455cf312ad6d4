/*
 * Shows a short toast saying the image failed to load each time it runs.
 */
package app.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.NoteWriteActivity;

import app.util.UiUtils;

public class NoteImageLoadFailedRunnable implements Runnable {
	public final NoteWriteActivity.BitmapLoadSubscriber holder;

	public NoteImageLoadFailedRunnable(NoteWriteActivity.BitmapLoadSubscriber holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		UiUtils.showShortToastRes(R.string.image_load_failed);
	}
}
