/*
 * Binds store tool items into a three-column grid cell. Each cell's icon is forced square, its
 * image is loaded at that same size, and name, price and a package badge come from the bean.
 */
package com.lanberix.huabar.new_version.store.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.util2.AppHelper;
import app.util.AppLogger;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.StoreTypedTool;
import com.lanberix.huabar.new_version.store.fragments.TypedToolsFragment;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Desc: 工具栏列表 adapter
 */
public class StoreTypedToolsListAdapter extends CommonAdapter<StoreTypedTool> {

    public int mItemSize;

    public StoreTypedToolsListAdapter(Context context, int layoutId, List<StoreTypedTool> mDatas) {
        super(context, layoutId, mDatas);
        // Three columns with four gaps (both edges plus two between). Example: a 1080 px screen
        // with a 30 px ITEM_SPACE gives (1080 - 120) / 3 = 320 px.
        mItemSize = (UiUtils.getScreenWidth() - TypedToolsFragment.ITEM_SPACE * 4) / 3;
    }

    @Override
    public void convert(ViewHolder holder, StoreTypedTool bean, int position) {
        AppLogger.logDebug("testzh ", "in  convert! ");
        SimpleDraweeView iconView = holder.getView(R.id.iv_tool_face);
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        // Width and height get the same value so the icon is square and matches the decode size
        // passed below.
        params.width = params.height = mItemSize;
        ImageUtils.loadResizedDraweeImage(iconView, bean.getCatalogurl(), mItemSize, mItemSize);
        holder.setText(R.id.tv_tool_name, bean.getSalecbname())
                .setText(R.id.tv_tool_price, "￥" + AppHelper.formatPercent(bean.getPrice()));
        // The package badge is shown only for beans whose isPackage() is true, and hidden
        // otherwise on recycled cells.
        holder.setVisible(R.id.iv_tool_package_icon,bean.isPackage());

    }
}
