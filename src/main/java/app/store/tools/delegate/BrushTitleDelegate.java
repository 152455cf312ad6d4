/*
 * Binds section header rows of the brush list. An item that is null or has a negative brush id is
 * a header, and its text is picked from the item's cbtype.
 */
package app.store.tools.delegate;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class BrushTitleDelegate implements ItemViewDelegate<CustomBrushObj> {
    @Override
    public boolean isForViewType(CustomBrushObj item, int position) {
        // This test is the complement of BrushToolDelegate's (non-null and id of 0 or more), so
        // every item matches exactly one of the two delegates.
        return item == null || item.getCbid() <= -1;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_item_brush_list_title;
    }

    @Override
    public void convert(ViewHolder holder, CustomBrushObj item, int position) {
        if (item == null) {
            return;
        }

        // Types 2 to 7 each map to their own string; any other value, for example 1 or 8, shows
        // the paint title.
        int cbType = item.getCbtype();
        String title = UiUtils.getString2(cbType == 2 ? R.string.type_material :
                cbType == 3 ? R.string.type_background :
                        cbType == 4 ? R.string.type_watermark :
                                cbType == 5 ? R.string.type_texture :
                                        cbType == 6 ? R.string.movable_body_model :
                                                cbType == 7 ? R.string.static_body_model :
                                                        R.string.type_paint);
        holder.setText(R.id.tv_tool_name, title);
    }
}
