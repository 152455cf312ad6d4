/*
 * Base list adapter whose rows can be reordered by dragging. The drag callback reports each move
 * to doDataSwipe, which moves the item through ItemDragSortHelper. Selected rows get a
 * skin-dependent color and other rows are transparent, while subclasses still bind each row's
 * content.
 */
package com.lanberix.huabar.new_version.main.draw;

import android.content.Context;

import app.util.UiUtils;
import com.lanberix.huabar.new_version.view.recyclerview.sort.ItemDragSortHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.sort.ItemDragSortCallback;

import java.util.List;

/**
 * 支持拖拽排序的Adapter
 *
 * @param <T> The type of Model
 */
public abstract class DragEnableAdapter<T> extends CommonAdapter<T> implements ItemDragSortCallback.OnDoSwipe {

    public DragEnableAdapter(Context context, int resId, List<T> list) {
        super(context, resId, list);
    }

    @Override
    public int getSelectedColor() {
        return UiUtils.getSkinColor(R.color.new_color_F5F5F5);
    }

    @Override
    public int getNormalColor() {
        return UiUtils.getColor2(R.color.transparent);
    }

    @Override
    public void doDataSwipe(int fromPosition, int toPosition) {
        // Passes the adapter itself with both positions, so the helper can move the item within
        // this adapter's data.
        ItemDragSortHelper.moveData(this, fromPosition, toPosition);
    }

}
