/*
 * Binds each SymmetricFunctionItem to a row of the horizontal symmetry list, showing its icon and
 * name. The selected item gets a green rounded background and green text; the others get a
 * transparent background and grey text.
 */
package com.lanberix.openglnew.view.symmetric;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.new_version.utils.ResourceHelper;
import shared.core.opengl.view.symmetric.SymmetricFunctionItem;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SymmetricFunctionAdapter extends CommonAdapter<SymmetricFunctionItem> {

    public SymmetricFunctionAdapter(Context context, List<SymmetricFunctionItem> datas) {
        super(context, R.layout.list_item_symmetric_function, datas);
    }

    @Override
    public void convert(ViewHolder holder, SymmetricFunctionItem item, int position) {
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_symmetric_icon);
        TextView tvName = (TextView) holder.getView(R.id.tv_symmetric_name);
        ivIcon.setImageResource(item.getIconResId());
        tvName.setText(item.getName());
        // Both branches set the background and the text colour because RecyclerView reuses row
        // views. Without the else branch, a recycled row could keep the highlight of an earlier
        // selected item.
        if (item.isSelected()) {
            ivIcon.setBackgroundResource(R.drawable.shape_bg_29cc88_r4);
            tvName.setTextColor(ResourceHelper.getColor(R.color.new_color_29CC88));
        } else {
            ivIcon.setBackgroundResource(R.color.transparent);
            tvName.setTextColor(ResourceHelper.getColor(R.color.new_color_666666));
        }
    }
}
