// Stand-in for DragSortListView (com.mobeta.android.dslv), not served by any registry: a ListView whose items can be dragged to a new place or flung away.
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView where a long press picks an item up; it follows the finger (the list scrolls near
 * its edges) and on release the DropListener is told drop(from, to). A quick sideways fling on
 * an item tells the RemoveListener remove(which). Positions count adapter items only (header
 * views excluded).
 */
public class DragSortListView extends ListView {

    /** Told where a dragged item was let go. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Told which item was flung away. */
    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener mDropListener;
    private RemoveListener mRemoveListener;
    private GestureDetector mGestureDetector;
    private int mDragFrom = INVALID_POSITION;
    private Bitmap mDragBitmap;
    private float mDragY;
    private float mDragOffsetY;
    private final Paint mDragPaint = new Paint();

    public DragSortListView(Context context) {
        super(context);
        init(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mDragPaint.setAlpha(200);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling removes an item here whenever a RemoveListener is set. In the library,
                // removing is off unless enabled, and flinging is one of its remove modes.
                if (mRemoveListener == null || e1 == null || mDragFrom != INVALID_POSITION) {
                    return false;
                }
                if (Math.abs(velocityX) > 2 * Math.abs(velocityY) && Math.abs(e2.getX() - e1.getX()) > getWidth() / 3) {
                    int position = dataPosition(pointToPosition((int) e1.getX(), (int) e1.getY()));
                    if (position >= 0) {
                        mRemoveListener.remove(position);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    public boolean isDragEnabled() {
        // The library's isDragEnabled reports its own drag-enabled flag, set by setDragEnabled,
        // not whether a DropListener is present.
        return mDropListener != null;
    }

    /** Adapter position of a list position, or -1 for headers, footers and no item. */
    private int dataPosition(int listPosition) {
        if (listPosition == INVALID_POSITION) {
            return -1;
        }
        int position = listPosition - getHeaderViewsCount();
        int count = getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        return position >= 0 && position < count ? position : -1;
    }

    private void startDrag(int x, int y) {
        if (mDropListener == null) {
            return;
        }
        int listPosition = pointToPosition(x, y);
        if (dataPosition(listPosition) < 0) {
            return;
        }
        View item = getChildAt(listPosition - getFirstVisiblePosition());
        if (item == null) {
            return;
        }
        mDragFrom = listPosition;
        if (item.getWidth() > 0 && item.getHeight() > 0) {
            mDragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
            item.draw(new Canvas(mDragBitmap));
        }
        mDragOffsetY = y - item.getTop();
        mDragY = y;
        item.setAlpha(0.3f);
        invalidate();
    }

    private void endDrag(boolean drop) {
        int from = dataPosition(mDragFrom);
        int to = dataPosition(pointToPosition(getWidth() / 2, (int) mDragY));
        if (to < 0 && drop) {
            // above the first or below the last item: the nearest end
            to = mDragY < getHeight() / 2 ? 0 : dataPosition(getLastVisiblePosition());
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(1f);
        }
        mDragFrom = INVALID_POSITION;
        if (mDragBitmap != null) {
            mDragBitmap.recycle();
            mDragBitmap = null;
        }
        invalidate();
        if (drop && from >= 0 && to >= 0 && mDropListener != null) {
            mDropListener.drop(from, to);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        if (mDragFrom != INVALID_POSITION) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragFrom == INVALID_POSITION) {
            boolean handled = mGestureDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev) || handled;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragY = ev.getY();
                int edge = getHeight() / 6;
                if (mDragY < edge) {
                    smoothScrollBy(-edge / 2, 50);
                } else if (mDragY > getHeight() - edge) {
                    smoothScrollBy(edge / 2, 50);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                mDragY = ev.getY();
                endDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(false);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragFrom != INVALID_POSITION && mDragBitmap != null) {
            // Only the floating image moves here, and the other items keep their places until the
            // drop. The library shifts the items apart to open a gap where the dragged item would
            // land.
            canvas.drawBitmap(mDragBitmap, 0, mDragY - mDragOffsetY, mDragPaint);
        }
    }
}
