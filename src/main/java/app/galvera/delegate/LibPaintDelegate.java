/*
 * Supplies the row layout for BrushSettings items whose isEnabled() is true, as one delegate of a
 * multi-type list adapter; PaintFolderDelegate takes the opposite case.
 */
package app.galvera.delegate;

import app.brush2.BrushSettings;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class LibPaintDelegate implements ItemViewDelegate<BrushSettings> {
	@Override
	public int getItemViewLayoutId() {
		return R.layout.list_item_lib_paint;
	}

	@Override
	public boolean isForViewType(BrushSettings item, int position) {
        // Of this delegate and PaintFolderDelegate, exactly one matches any given item.
        return item.isEnabled();
	}

	@Override
	public void convert(ViewHolder holder, BrushSettings item, int position) {

	}
}
