/*
 * Supplies the row layout for BrushSettings items whose isEnabled() is false, as one delegate of a
 * multi-type list adapter; LibPaintDelegate takes the enabled ones.
 */
package app.galvera.delegate;

import app.brush2.BrushSettings;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class PaintFolderDelegate implements ItemViewDelegate<BrushSettings> {
	@Override
	public int getItemViewLayoutId() {
		return R.layout.list_item_paint_folder;
	}

	@Override
	public boolean isForViewType(BrushSettings item, int position) {
		// This is the negation of LibPaintDelegate's test, so each item goes to exactly one of the
		// two.
		return !item.isEnabled();
	}

	@Override
	public void convert(ViewHolder holder, BrushSettings item, int position) {

	}
}
