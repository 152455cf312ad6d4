/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper. Each move is forwarded to the
 * adapter when it implements OnDoSwipe, which also supplies the background color applied when a
 * drag starts and the one restored when the row is released. An optional SwipeController decides
 * whether long-press drag and swipe are enabled, and detach drops it so the ItemTouchHelper
 * defaults apply again. A finished swipe is only logged and changes no data.
 */
package com.lanberix.huabar.new_version.view.recyclerview.sort;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import app.util.AppLogger;

public class ItemDragSortCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * When null, both enabled checks fall back to the ItemTouchHelper defaults.
     */
    public SwipeController mController;

    public void detach() {
        mController = null;
    }

    /**
     * The adapter implements this to give the highlight and normal row colors and to apply a move
     * from one adapter position to another in its data.
     */
    public interface OnDoSwipe {

        int getSelectedColor();

        int getNormalColor();

        void doDataSwipe(int fromPosition, int toPosition);
    }

    public interface SwipeController {

        boolean isLongPressDragEnabled();

        boolean isItemViewSwipeEnabled();
    }

    public ItemDragSortCallback(int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
    }

    public void setSwipeController(SwipeController controller) {
        mController = controller;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mController != null ? mController.isLongPressDragEnabled() : super.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mController != null ? mController.isItemViewSwipeEnabled() : super.isItemViewSwipeEnabled();
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Returning false for an adapter without OnDoSwipe tells ItemTouchHelper that no move took
        // place, so the rows keep their order.
        if (adapter instanceof OnDoSwipe) {
            ((OnDoSwipe) adapter).doDataSwipe(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs when the drag ends and undoes the color and elevation set in onSelectedChanged.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof OnDoSwipe) {
            View itemView = viewHolder.itemView;
            if (itemView != null) {
                itemView.setBackgroundColor(((OnDoSwipe) adapter).getNormalColor());
                // setElevation exists only from API 21 (Lollipop), so older devices get the color
                // change alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    viewHolder.itemView.setElevation(0);
                }
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        AppLogger.logError("ACTION_STATE_DRAG", "onSwiped");
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            View itemView = viewHolder.itemView;
            if (itemView != null) {
                // This callback receives no RecyclerView, so the adapter is read from the item
                // view's parent.
                RecyclerView.Adapter adapter = ((RecyclerView) itemView.getParent()).getAdapter();
                if (adapter instanceof OnDoSwipe) {
                    viewHolder.itemView.setBackgroundColor(((OnDoSwipe) adapter).getSelectedColor());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Lifts the dragged row above its neighbours; clearView sets the elevation
                        // back to 0.
                        viewHolder.itemView.setElevation(5);
                    }
                }
            }
        }
    }
}
