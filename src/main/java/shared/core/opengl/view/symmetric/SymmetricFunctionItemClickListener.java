/*
 * Handles taps on the symmetry panel's list, sharing the item list and adapter with the layout: it
 * flips the selection flags, redraws the list, toggles the layout's split-area root and reports
 * the tapped type to the layout's callback.
 */
package shared.core.opengl.view.symmetric;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.openglnew.view.symmetric.SymmetricFunctionAdapter;
import com.lanberix.openglnew.view.symmetric.SymmetricFunctionLayout;

import java.util.List;

/**
 * A tap on a symmetry mode selects it alone, shows the split-area controls for the modes that
 * take a count and tells the panel's callback the new mode.
 */
public class SymmetricFunctionItemClickListener implements MultiItemTypeAdapter.OnItemClickListener {
    public final SymmetricFunctionLayout layout;
    public final List<SymmetricFunctionItem> items;
    public final SymmetricFunctionAdapter adapter;

    public SymmetricFunctionItemClickListener(SymmetricFunctionLayout layout, List<SymmetricFunctionItem> items,
                                              SymmetricFunctionAdapter adapter) {
        this.layout = layout;
        this.items = items;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Stale positions, e.g. -1 for a row being removed, are ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        SymmetricFunctionItem item = items.get(position);
        // Compared by reference, so only the tapped object is marked; tapping the selected entry
        // again still redraws and reports.
        for (SymmetricFunctionItem other : items) {
            other.setSelected(other == item);
        }
        // Whole-list refresh, since the old selection could be any row.
        adapter.notifyDataSetChanged();
        if (layout.mSymmetricCenterSplitAreaRoot != null) {
            layout.mSymmetricCenterSplitAreaRoot.setVisibility(layout.isShowSplitRoot(item) ? View.VISIBLE : View.GONE);
        }
        if (layout.mCallback != null) {
            // E.g. the fourth entry of SymmetricFunctionItems reports type 3.
            layout.mCallback.onSymmetricFunctionModeChanged(item.getType());
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
