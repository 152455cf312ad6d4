/*
 * Binds the entrance row of the 3D tools list. Checked ToggleItems use this layout and unchecked
 * ones go to Tools3DDelegate. The icon is set to a fixed drawable resource.
 */
package app.store.tools.delegate;

import app.model.ToggleItem;
import app.util.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class Entrance3DDelegate implements ItemViewDelegate<ToggleItem> {
    @Override
    public boolean isForViewType(ToggleItem item, int position) {
        // item must not be null, since isChecked is called on it directly.
        return item.isChecked();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_item_3d_entrance;
    }

    @Override
    public void convert(ViewHolder holder, ToggleItem item, int position) {
        SimpleDraweeView iconView = holder.getView(R.id.iv_entrance_icon);
        ImageUtils.setDraweeUri(iconView, ImageUtils.getResUri(R.drawable.aliwx_head_bg_0));
    }
}
