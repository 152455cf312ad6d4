/*
 * Binds a list of Tab items to the painting-tools tab layout. Each row shows the tab's icon
 * resource and name, and CommonAdapter calls convert for each bound position.
 */
package com.lanberix.openglnew.adapter;

import android.content.Context;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.Tab;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class PaintingToolBottomAdapter extends CommonAdapter<Tab> {

    public PaintingToolBottomAdapter(Context context, List<Tab> datas) {
        super(context, R.layout.list_item_painting_tools_tab, datas);
    }

    @Override
    public void convert(ViewHolder holder, Tab item, int position) {
        holder.setImageResource(R.id.iv_grid_icon, item.getIconResId());
        holder.setText(R.id.tv_grid_name, item.getTabName());
    }
}
