/*
 * Item delegate for the paint-tool list that claims only nodes whose tool id is -99999 and
 * inflates a fixed add-item layout with nothing to bind. RecentToolDelegate claims every other id,
 * so each node matches exactly one of the two.
 */
package app.brush.delegate;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.PaintToolNode;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class AddToolDelegate implements ItemViewDelegate<PaintToolNode> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_item_painting_tools_add;
    }

    @Override
    public boolean isForViewType(PaintToolNode item, int position) {
        // -99999 marks the "add" item
        return item.getToolId() == -99999;
    }

    @Override
    public void convert(ViewHolder holder, PaintToolNode bean, int position) {
        //The layout has no configuration item.
    }
}
