/*
 * Click handler for an item view of WriteMarkAdapter. It removes the clicked item from the
 * adapter's list, refreshes the adapter, then passes the removed class id to the adapter's
 * callback if one is set.
 */
package app.adapter.listener;

import android.view.View;

import com.lanberix.huabar.adapter.WriteMarkAdapter;
import com.lanberix.huabar.model.AppreciationClassifyBean;

public class WriteMarkClickListener implements View.OnClickListener {

    public final WriteMarkAdapter writeMarkAdapter;

    public WriteMarkClickListener(WriteMarkAdapter writeMarkAdapter) {
        this.writeMarkAdapter = writeMarkAdapter;
    }

    @Override
    public void onClick(View v) {
        // The id is read before removal. The view's tag must be an AppreciationClassifyBean or the
        // cast throws.
        int id = ((AppreciationClassifyBean) v.getTag()).getClassid();
        // Passing the tag as Object selects List.remove(Object), which drops the first equal
        // element, not an index.
        writeMarkAdapter.list.remove(v.getTag());
        writeMarkAdapter.notifyDataSetChanged();
        if (writeMarkAdapter.mInterface != null)
            writeMarkAdapter.mInterface.refreshView(id);
    }
}
