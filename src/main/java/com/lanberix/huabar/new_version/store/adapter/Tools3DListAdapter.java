/*
 * Binds ToggleItem rows of the 3D tool grid, sizing each icon square to one column of
 * Typed3DToolsFragment's grid. The image, name, price, original price of 1 and the two tag labels
 * are fixed in the code, not read from the bean.
 */
package com.lanberix.huabar.new_version.store.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.ToggleItem;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.store.fragments.Typed3DToolsFragment;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 3D 工具
 */
public class Tools3DListAdapter extends CommonAdapter<ToggleItem> {

    public final int ITEM_WIDTH;

    public Tools3DListAdapter(Context context, int layoutId, List<ToggleItem> mDatas) {
        super(context, layoutId, mDatas);
        // Screen width minus both list paddings and the single gap between two columns, split per
        // column. Example: 1080 - 2*45 - 21 = 969, then / 2 = 484 px after integer division.
        ITEM_WIDTH = (UiUtils.getScreenWidth()
                - Typed3DToolsFragment.LIST_HORIZONTAL_PADDING * 2 - Typed3DToolsFragment.GRID_ITEM_SPACE)
                / Typed3DToolsFragment.GRID_COLUMN_COUNT;
    }

    @Override
    public void convert(ViewHolder holder, ToggleItem bean, int position) {
        SimpleDraweeView iconView = holder.getView(R.id.iv_3d_icon);
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = params.height = ITEM_WIDTH;
        ImageUtils.setDraweeUri(iconView, ImageUtils.getResUri(R.drawable.aliwx_head_bg_0));
        holder.setText(R.id.tv_tool_name, "小溪")
                .setText(R.id.tv_tool_price, "20");
        LinearLayout root = holder.getView(R.id.root_3d_tag);
        TextView originalView = holder.getView(R.id.tv_tool_original_price);
        holder.setOnClickListener(R.id.tv_buy_tool, null);
        setToolOriginalPrice(1, originalView);
        // 标签
        ArrayList<String> tagList = new ArrayList<>();
        tagList.add("高清");
        tagList.add("流畅");
        UiUtils.addTagViews(tagList, root);
    }

    private void setToolOriginalPrice(int price, TextView view) {
        // Zero or negative prices clear the text, so a recycled view shows no old original price.
        if (price <= 0) {
            view.setText("");
            return;
        }

        String priceInfo = UiUtils.getFormattedString(R.string.original_price_, price);
        SpannableString spannableString = new SpannableString(priceInfo);
        StrikethroughSpan spanStrikethrough = new StrikethroughSpan();

        // The strikethrough spans the whole formatted string, index 0 to its length, so the
        // original price reads as crossed out.
        spannableString.setSpan(spanStrikethrough, 0, priceInfo.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }
}
