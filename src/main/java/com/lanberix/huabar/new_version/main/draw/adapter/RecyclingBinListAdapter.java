/*
 * Shows recycle-bin brushes in a grid of fixed-size icons, drawing a highlight background behind
 * selected ones. Each item wraps a CustomBrushObj, and rows whose object is null are skipped
 * without being bound.
 */
package com.lanberix.huabar.new_version.main.draw.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.model.PaintRecycleBean;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class RecyclingBinListAdapter extends CommonAdapter<PaintRecycleBean> {
    /**
     * Side length of each icon view in pixels, computed once from a 5-wide span and six 18dp gaps.
     */
    public final int SIZE = UiUtils.getSpanWidth(5, UiUtils.getDimenPx(R.dimen.new_dimen_18dp)*6);
    /**
     * Image decode size: the icon side minus a 10dp margin on each side. Example: SIZE 200 with
     * 10dp = 30px gives 140.
     */
    public final int PIC_WIDTH = SIZE - UiUtils.getDimenPx(R.dimen.new_dimen_10dp)*2;

    public RecyclingBinListAdapter(Context context, int itemLayoutId, List<PaintRecycleBean> data) {
        super(context, itemLayoutId, data);
    }

    @Override
    public void convert(ViewHolder holder, PaintRecycleBean item, int position) {
        CustomBrushObj cbObj = item.getCbObj();
        // Returning early leaves whatever a reused view last showed.
        if (cbObj == null) {
            return;
        }
        holder.setText(R.id.tv_item_name, cbObj.getCbname());
        SimpleDraweeView sdvIcon = (SimpleDraweeView) holder.getView(R.id.iv_item_icon);
        ViewGroup.LayoutParams params = sdvIcon.getLayoutParams();
        params.width = params.height = SIZE;
        // The view is SIZE square but the image is requested at the smaller PIC_WIDTH, leaving
        // room for the selection background.
        ImageUtils.loadResizedDraweeImage(sdvIcon, cbObj.getIconurl(), PIC_WIDTH, PIC_WIDTH);
        // A resource id of 0 removes the background, so unselected rows lose any earlier
        // highlight.
        sdvIcon.setBackgroundResource(item.isSelected ? R.drawable.shape_bg_trans_29cc88_r8 : 0);
    }
}
