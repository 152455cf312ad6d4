/*
 * Keeps item views removed from the wheel for reuse, in two lists that are created only when first
 * needed. A view whose index was outside the adapter range on a non-cyclic wheel goes to the empty
 * list; every other view goes to the recycled list. recycleItems strips views outside a range from
 * the layout and fills these lists, and getEmptyItem and getRecycledItem hand the views back from
 * the front of each list.
 */
package app.ui.wheel.internal;

import android.view.View;
import android.widget.LinearLayout;

import com.lanberix.huabar.new_version.view.date_picker.widget.view.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * 回收滚轮视图中的所有ItemViews
 */
public class WheelRecycler {
    //回收再利用的项目视图
    public List<View> recycledViews;
    //空Items视图的集合
    public List<View> emptyViews;

    public WheelView wheelView;

    public WheelRecycler(WheelView wheelViews) {
        super();
        this.wheelView = wheelViews;
    }

    /**
     * 回收不在newRange范围内的view项
     * @param attachedViews 附加View的集合
     * @param firstItem 附加到视图的第一个项目号
     * @param newRange 需要保留的项目范围
     * @return 回收后的第一个项目号
     */
    public int recycleItems(LinearLayout attachedViews, int firstItem, WheelItemRange newRange) {
        int index = firstItem;
        // i advances only when a view is kept, because removeViewAt shifts the next child into
        // slot i. index advances on every step so it always holds the item number of the child
        // being checked.
        for (int i = 0; i < attachedViews.getChildCount();) {
            if (!newRange.contains(index)) {
                recycleView(attachedViews.getChildAt(i), index);
                attachedViews.removeViewAt(i);
                if (i == 0) { // 删除第一个，所以更改剩余项目的索引
                    // Removing leading children moves the first attached item forward. Example:
                    // firstItem 2, children for items 2 to 6, range 4 to 8. Items 2 and 3 are
                    // removed from slot 0, so 4 is returned. A removal that comes after a kept
                    // view leaves firstItem unchanged.
                    firstItem++;
                }
            } else {
                i++; // 继续
            }
            index++;
        }

        return firstItem;
    }

    /**
     * 获取空项目view
     * @return 移除并返回的第一个可用的view项目，null如果不再找到
     */
    public View getEmptyItem() {
        return removeFirstView(emptyViews);
    }

    /**
     * 获取回收再利用的项目视图
     * @return 移除并返回的第一个可用的view项目，null如果不再找到
     */
    public View getRecycledItem() {
        return removeFirstView(recycledViews);
    }

    /**
     * 清除回收视图
     */
    public void clearAll() {
        if (null != recycledViews) {
            recycledViews.clear();
        }
        if (null != emptyViews) {
            emptyViews.clear();
        }
    }

    public final List<View> addToList(View view, List<View> list) {
        if (null == list) {
            // A null list is replaced with a new LinkedList, and the list is returned so the
            // caller can keep the reference.
            list = new LinkedList<View>();
        }
        list.add(view);
        return list;
    }

    /**
     * 回收ItemView并把它放到空位或循环再利用视图缓存中
     * @param view 需要回收的View
     * @param index view所对应的index
     */
    public final void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getItemsCount();
        // On a cyclic wheel, every index counts as a real item, including negative ones.
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            emptyViews = addToList(view, emptyViews);
        } else {
            // 处理可循环逻辑
            while (index < 0) {
                index = count + index;
            }
            index %= count;
            recycledViews = addToList(view, recycledViews);
        }
    }

    /**
     * 从列表中获取可用视图
     * @param list 可循环再利用item项的列表
     * @return 移除第一个可用的view项目并返回，如果不再找到就null
     */
    public final View removeFirstView(List<View> list) {
        if (null != list && list.size() > 0) {
            View view = list.get(0);
            list.remove(0);
            return view;
        }
        return null;
    }
}
