/*
 * Binds brush preset folders for a draggable list, and the same adapter serves two item layouts.
 * If the holder finds a child-count view, the row shows the preset's sort order followed by "个",
 * and an operate button tagged with the BrushPreset, routed to mClickListener. Otherwise the row
 * only reflects the preset's selected state in a checkable view.
 */
package com.lanberix.huabar.new_version.main.draw.adapter;

import android.content.Context;
import android.view.View;

import app.brush2.BrushPreset;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.DragEnableAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class PaintFolderListAdapter extends DragEnableAdapter<BrushPreset> {
    /**
     * Stored and exposed through isCheckMode(), but convert does not read it; which branch a row
     * takes depends on the layout.
     */
    public boolean isCheckMode;
    public View.OnClickListener mClickListener;

    public PaintFolderListAdapter(Context context, int itemLayoutId, List<BrushPreset> data) {
        super(context, itemLayoutId, data);
    }

    public boolean isCheckMode() {
        return isCheckMode;
    }

    public void setCheckMode(boolean isCheckMode) {
        this.isCheckMode = isCheckMode;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void convert(ViewHolder holder, BrushPreset item, int position) {
        holder.setText(R.id.tv_folder_name, item.getName());
        View tvFolderChildCount = holder.getView(R.id.tv_folder_child_count);
        // A null here means the layout has no count view, so the row is treated as the checkable
        // variant.
        if (tvFolderChildCount != null) {
            holder.setText(R.id.tv_folder_child_count, String.valueOf(item.getSortOrder()).concat("个"))
                    .setOnClickListener(R.id.iv_folder_operate, mClickListener)
                    .setTag(R.id.iv_folder_operate, item);
        } else {
            // Only the checked state is set in this variant; no listener or tag is attached.
            holder.setChecked(R.id.iv_item_check, item.isSelected());
        }
    }
}
