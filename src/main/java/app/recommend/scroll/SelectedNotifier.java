/*
 * Runnable that, when run, reports the ScrollPickerView's mSelected value to its mListener's
 * onSelected, reading the selection at run time.
 */
package app.recommend.scroll;

import com.lanberix.huabar.view.horizontalscroll.ScrollPickerView;

public class SelectedNotifier implements Runnable {
	public final ScrollPickerView view;

	public SelectedNotifier(ScrollPickerView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.mListener.onSelected(view, view.mSelected);
	}
}
