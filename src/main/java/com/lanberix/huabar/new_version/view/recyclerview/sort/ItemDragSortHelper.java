package com.lanberix.huabar.new_version.view.recyclerview.sort;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Drag-to-reorder for lists: attach() wires an ItemDragSortCallback (vertical drags, no swipes) to a
 * RecyclerView, and moveData/swapItems change the adapter's data as an item is dragged.
 */
public class ItemDragSortHelper {

    /**
     * Lets the items of recyclerView be dragged up and down; controller decides when dragging is on.
     */
    public static ItemDragSortCallback attach(RecyclerView recyclerView, ItemDragSortCallback.SwipeController controller) {
        ItemDragSortCallback callback = new ItemDragSortCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        callback.setSwipeController(controller);
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
        return callback;
    }

    public static ItemDragSortCallback create(RecyclerView recyclerView, ItemDragSortCallback.SwipeController controller) {
        return attach(recyclerView, controller);
    }

    /**
     * Moves the item at fromPosition to toPosition (those between shift by one) and tells the
     * adapter.
     */
    public static void moveData(MultiItemTypeAdapter<?> adapter, int fromPosition, int toPosition) {
        List<?> data = adapter.getDatas();
        if (data == null || fromPosition < 0 || toPosition < 0 || fromPosition >= data.size()
                || toPosition >= data.size() || fromPosition == toPosition) {
            return;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Same as moveData: a drag step moves the dragged item to its new place.
     */
    public static void swapItems(MultiItemTypeAdapter<?> adapter, int fromPosition, int toPosition) {
        moveData(adapter, fromPosition, toPosition);
    }
}
