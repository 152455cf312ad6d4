/*
 * A drag runs in three steps. startDrag on a long press copies the cell into a bitmap and hides
 * the cell; onTouchEvent then moves the bitmap with the finger and calls onMove; lifting or
 * cancelling calls stopDrag, which drops the bitmap and shows the cell again. A non-null
 * dragBitmap marks a drag in progress, and onInterceptTouchEvent then takes every event from the
 * child cells. dragX and dragY hold the latest touch point, read both to place the bitmap and to
 * find the cell under the finger.
 */
package com.lanberix.huabar.new_version.view.widgets.sort.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import app.sort.drag.DragGridAnimationListener;

import com.lanberix.huabar.new_version.view.widgets.sort.adapter.DragAdapter;

/**
 * Grid of the chosen tabs. In edit mode a long press lifts a tab, which then follows the finger; when
 * it is over another movable tab, that tab slides toward the gap and the two change places
 * (DragGridAnimationListener calls DragAdapter.exchange when the slide ends).
 */
public class DragGrid extends OtherGridView {
    /**
     * All three positions are -1 when no drag runs; startDrag sets them to the lifted cell.
     */
    public int startPosition = -1;
    public int dragPosition = -1;
    public int dropPosition = -1;
    /**
     * onMove starts no new slide while this is true.
     */
    public boolean isMoving = false;
    /** toString() of the last slide started; only its end performs the exchange. */
    public String LastAnimationID;
    public boolean isEditing = false;

    public Bitmap dragBitmap;
    public float dragX;
    public float dragY;
    /**
     * Where the finger touched inside the lifted cell, so the bitmap keeps that point under the
     * finger.
     */
    public int dragOffsetX;
    public int dragOffsetY;
    public final Paint dragPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Alpha 200 of 255 draws the lifted copy slightly see-through.
        dragPaint.setAlpha(200);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
        if (!editing) {
            // Leaving edit mode ends any drag at once.
            stopDrag();
        }
    }

    public boolean isEditing() {
        return isEditing;
    }

    public DragAdapter getDragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragAdapter ? (DragAdapter) adapter : null;
    }

    /**
     * Lifts the tab at position; fixed tabs and any press outside edit mode are refused.
     */
    public boolean startDrag(View itemView, int position) {
        DragAdapter adapter = getDragAdapter();
        if (!isEditing || adapter == null || adapter.isFixed(position) || itemView == null) {
            return false;
        }
        startPosition = dragPosition = dropPosition = position;
        itemView.destroyDrawingCache();
        // The drawing cache is copied before it is turned off, so the bitmap outlives the cache.
        itemView.setDrawingCacheEnabled(true);
        Bitmap cache = itemView.getDrawingCache();
        dragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
        itemView.setDrawingCacheEnabled(false);
        // dragX and dragY still hold the ACTION_DOWN point here. Example: a press at (130, 50) on
        // a cell whose left is 100 and top 20 gives offsets (30, 30).
        dragOffsetX = (int) dragX - itemView.getLeft();
        dragOffsetY = (int) dragY - itemView.getTop();
        adapter.isItemShow = false;
        // Hides the lifted cell so only the floating copy shows.
        adapter.setHoldPosition(position);
        if (getParent() != null) {
            // Keeps a scrolling parent from taking the move events during the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    public void stopDrag() {
        dragBitmap = null;
        DragAdapter adapter = getDragAdapter();
        // Only a drag that started restores the hidden cell.
        if (adapter != null && dragPosition != -1) {
            adapter.setShowDropItem(true);
        }
        startPosition = dragPosition = dropPosition = -1;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            dragX = ev.getX();
            dragY = ev.getY();
        }
        // Once a drag runs, the grid takes all events, even those that begin over a child.
        return dragBitmap != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragX = ev.getX();
        dragY = ev.getY();
        // With no drag the grid handles touches as a plain grid.
        if (dragBitmap == null || dragPosition == -1) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                onMove((int) dragX, (int) dragY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Starts the slide of the tab under (x, y) toward the dragged tab's place.
     */
    public void onMove(int x, int y) {
        if (isMoving) {
            return;
        }
        int position = pointToPosition(x, y);
        DragAdapter adapter = getDragAdapter();
        // Nothing happens off any cell, over the dragged cell itself or over a fixed tab.
        if (position == INVALID_POSITION || position == dragPosition || adapter == null || adapter.isFixed(position)) {
            return;
        }
        dropPosition = position;
        // Child views are indexed from the first visible position, not by adapter position.
        View target = getChildAt(position - getFirstVisiblePosition());
        View from = getChildAt(dragPosition - getFirstVisiblePosition());
        // If either cell is off screen there is nothing to animate, so the exchange is done at
        // once and the drag goes on from the new place.
        if (target == null || from == null) {
            adapter.exchange(startPosition, dropPosition);
            startPosition = dragPosition = dropPosition;
            return;
        }
        // The target slides from its own place by the distance to the dragged cell's place.
        TranslateAnimation animation = new TranslateAnimation(0, from.getLeft() - target.getLeft(),
                0, from.getTop() - target.getTop());
        animation.setDuration(300L);
        animation.setFillAfter(false);
        LastAnimationID = animation.toString();
        animation.setAnimationListener(new DragGridAnimationListener(this));
        target.startAnimation(animation);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            // Drawn after the children so the lifted copy floats above them, with its touch point
            // under the finger.
            canvas.drawBitmap(dragBitmap, dragX - dragOffsetX, dragY - dragOffsetY, dragPaint);
        }
    }
}
