/*
 * Shows the draft fragment's no-data view whenever it runs.
 */
package app.callback;

import com.lanberix.huabar.ui.DraftFragment;

public class DraftNoDataRunnable implements Runnable {
	public final DraftFragment fragment;

	public DraftNoDataRunnable(DraftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.setNoDataView();
	}
}
