/*
 * Removes a tapped classification mark from the adapter's list and reports its class id to an
 * optional callback.
 */
package app.adapter.listener;

import android.view.View;

import com.lanberix.huabar.adapter.CoverMarkAdapter;
import com.lanberix.huabar.model.AppreciationClassifyBean;

public class CoverMarkClickListener implements View.OnClickListener {
    public final CoverMarkAdapter adapter;

    public CoverMarkClickListener(CoverMarkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The class id is read before removal. The view's tag must be the AppreciationClassifyBean
        // itself, because that same tag object is then removed from the list.
        int type = ((AppreciationClassifyBean) v.getTag()).getClassid();
        adapter.list.remove(v.getTag());
        adapter.notifyDataSetChanged();
        // The callback runs after the list is updated, so it sees the mark already gone.
        if (adapter.mInterface != null) {
            adapter.mInterface.refreshView(type);
        }
    }
}
