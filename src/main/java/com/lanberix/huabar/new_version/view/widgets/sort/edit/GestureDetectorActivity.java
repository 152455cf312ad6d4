/*
 * Feeds every touch to a gesture detector before normal dispatch. A fling that starts within 30 dp
 * of the left edge and moves right by more than 100 dp, and at least twice as far across as down,
 * calls onBackPressed.
 */
package com.lanberix.huabar.new_version.view.widgets.sort.edit;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanberix.huabar.new_version.base.SubBaseActivity;

/**
 * Screen that closes with a swipe to the right started at the left edge, like a back press.
 * Touches elsewhere (e.g. dragging grid items) are left alone.
 */
public abstract class GestureDetectorActivity extends SubBaseActivity {

    public GestureDetector mGestureDetector;
    public int mEdgeWidth;
    public int mMinFlingDistance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEdgeWidth = dp(30);
        mMinFlingDistance = dp(100);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling with no start event, or one starting right of the edge strip, is
                // ignored.
                if (e1 == null || e2 == null || e1.getX() > mEdgeWidth) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = Math.abs(e2.getY() - e1.getY());
                // Example: dx 150 px with dy 60 px passes, since 150 > 120; the same dx with dy 80
                // px fails.
                if (dx > mMinFlingDistance && dx > dy * 2) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Converts dp to whole pixels for this screen's density.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the event that ends an accepted fling is consumed here; the rest reach the views as
        // usual.
        if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
