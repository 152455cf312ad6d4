/*
 * Drag-sort list removal callback. It looks up the adapter item at the removed position, removes
 * that item from the adapter, then calls setAddToast on the activity.
 */
package app.callback;

import com.lanberix.huabar.ui.MyBookEditActivity;
import com.mobeta.android.dslv.DragSortListView;

public class MyBookEditRemoveListener implements DragSortListView.RemoveListener {
    public final MyBookEditActivity activity;

    public MyBookEditRemoveListener (MyBookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void remove(int which) {
        activity.adapter.remove(activity.adapter.getItem(which));
        activity.setAddToast();
    }
}
