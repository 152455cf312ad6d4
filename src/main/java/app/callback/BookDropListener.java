/*
 * Moves a dragged row in the edit activity's adapter from its old position to the drop position.
 */
package app.callback;

import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.ui.MyBookEditActivity;
import com.mobeta.android.dslv.DragSortListView;

public class BookDropListener implements DragSortListView.DropListener {
	public final MyBookEditActivity activity;

	public BookDropListener(MyBookEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void drop(int from, int to) {
		BookBeanNew item = activity.adapter.getItem(from);
		// The item is removed before it is inserted, so to is applied to the list without it.
		activity.adapter.remove(item);
		activity.adapter.insert(item, to);
	}
}
