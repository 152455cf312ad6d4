/*
 * Item delegate for every paint-tool node except the -99999 add entry. It applies an optional
 * fixed width, shows the tool's icon and name, and styles the selected tool with a green outline
 * and green text. On every bind it looks up the official brush by tool id through BrushManager to
 * decide whether to show a cloud-download icon.
 */
package app.brush.delegate;

import android.view.View;
import android.view.ViewGroup;

import app.brush2.BrushManager;
import app.util.AppLogger;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.model.PaintToolNode;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class RecentToolDelegate implements ItemViewDelegate<PaintToolNode> {

    /**
     * Zero or less keeps the layout's own width.
     */
    public int itemWidth = 0;

    public RecentToolDelegate(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_item_painting_tools;
    }

    @Override
    public boolean isForViewType(PaintToolNode item, int position) {
        return item.getToolId() != -99999;
    }

    @Override
    public void convert(ViewHolder holder, PaintToolNode bean, int position) {
        if (itemWidth > 0 && holder.itemView != null) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = itemWidth;
            }
        }

        SimpleDraweeView iconView = holder.getView(R.id.iv_tool_icon);
        ImageUtils.setDraweeUri(iconView, bean.getIconUrl());

        AppLogger.logDebug("testtools", "RecentlyUsedToolsDelegate convert node.getToolId() is: " + bean.getToolId());
        // A tool id with no official brush hides the download icon rather than showing it.
        CustomBrushObj customBrushObj = BrushManager.getInstance(UiUtils.getAppContext()).getOfficialBrush(bean.getToolId());
        if(customBrushObj == null){
            holder.setVisible(R.id.iv_cloud_download, false);
        }else{
            String piclocal = customBrushObj.getPiclocal();
            AppLogger.logDebug("testtools", "RecentlyUsedToolsDelegate convert curPicLocal is: " + piclocal);
            // A null or empty local path means the brush has no local copy, so the download icon
            // is shown.
            if ("".equals(piclocal) || piclocal == null) {
                holder.setVisible(R.id.iv_cloud_download, true);
            } else {
                holder.setVisible(R.id.iv_cloud_download, false);
            }
        }

        // Painting tools desp
        holder.setText(R.id.tv_tool_name, bean.getName());
        // Widget bg
        View widgetIVRL = holder.getView(R.id.prepaint_relative);
        // Both branches set background, padding and text colour, so a recycled holder never keeps
        // the other state's styling.
        if (bean.isSelected()) {
            widgetIVRL.setBackgroundResource(R.drawable.shape_bg_rec_trans_29cc88_r4);
            int px = UiUtils.dpToPx(1);
            widgetIVRL.setPadding(px, px, px, px);
            holder.setTextColor(R.id.tv_tool_name, UiUtils.getColor(R.color.new_color_29CC88));
        } else {
            holder.setTextColor(R.id.tv_tool_name, UiUtils.getSkinColor(R.color.new_color_333333));
            widgetIVRL.setBackgroundResource(R.drawable.transparent);
            widgetIVRL.setPadding(0, 0, 0, 0);
        }
    }
}
