/*
 * Copies the width of the seek bar's progress drawable bounds into the activity's seekBarWidth;
 * the bounds stay zero until the drawable has been given bounds.
 */
package app.callback;

import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;

public class CopyrightSeekBarRunnable implements Runnable {
	public final CopyrightExchangeBuyActivity activity;

	public CopyrightSeekBarRunnable(CopyrightExchangeBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.seekBarWidth = activity.seekbar.getProgressDrawable().getBounds().width();
	}
}
