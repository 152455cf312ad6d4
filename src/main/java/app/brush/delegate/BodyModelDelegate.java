/*
 * Renders the three entries with negative view types that BrushModelDelegate.addSpecialModels puts
 * at the head of a model list, each with its own icon, label and badge state. It reuses the
 * parent's square width, which is derived from the screen width, and claims exactly the items the
 * parent rejects.
 */
package app.brush.delegate;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

/**
 * 素材的体模
 */
public class BodyModelDelegate extends BrushModelDelegate {
    @Override
    public boolean isForViewType(CustomBrushObj item, int position) {
        return item.getViewType() < 0;
    }

    @Override
    public void convert(ViewHolder holder, CustomBrushObj bean, int position) {
        // 设置体模item的宽高
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Both sides take itemWidth, so the cell is square and the same size as the ordinary model
        // cells.
        layoutParams.width = layoutParams.height = itemWidth;
        holder.itemView.setLayoutParams(layoutParams);

        ImageView ivBodyModel = holder.getView(R.id.iv_body_model);

        int viewType = bean.getViewType();
        String modelName = "";
        if (viewType == -2147483647) { // 导入模特
            holder.setVisible(R.id.tv_black_vip_privilege, true);
            ivBodyModel.setImageResource(R.drawable.icon_body_model_import);
            modelName = UiUtils.getString(R.string.import_model);

        } else if (viewType == -2147483646) { // 模特商店
            // The badge is hidden explicitly here and in the next branch because a recycled holder
            // may still show it from an import cell.
            holder.setVisible(R.id.tv_black_vip_privilege, false);
            ivBodyModel.setImageResource(R.drawable.icon_body_model_store);
            modelName = UiUtils.getString(R.string.store);

        } else if (viewType == -2147483645) { // 模特管理
            holder.setVisible(R.id.tv_black_vip_privilege, false);
            ivBodyModel.setImageResource(R.drawable.icon_body_model_setting);
            modelName = UiUtils.getString(R.string.manage);

        }

        // Any other negative view type gets an empty name and keeps whatever icon and badge the
        // holder already had.
        holder.setText(R.id.tv_model_name, modelName);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_item_body_model_holder;
    }
}
