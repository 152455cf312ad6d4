/*
 * Shows or hides the fragment's go-to-top button by the direction of vertical drags over the list.
 * The last touch point is kept in the fragment's mLastX and mLastY, with 0,0 meaning no earlier
 * point. Each move compares against it and then stores the new point, and lifting the finger
 * resets it.
 */
package app.focus.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.lanberix.huabar.new_version.main.focus.fragment.FocusPageContentFragment;

public class FocusTouchListener implements View.OnTouchListener {

    public final FocusPageContentFragment fragment;

    public FocusTouchListener(FocusPageContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The first move of a gesture only records the point; a touch at exactly 0,0 is
                // also treated as a start.
                if (fragment.mLastX == 0 && fragment.mLastY == 0) {
                    fragment.mLastX = x;
                    fragment.mLastY = y;
                } else {
                    float xoffset = x - fragment.mLastX;
                    float yoffset = y - fragment.mLastY;
                    // Only mostly vertical moves count. Offsets are measured from the previous
                    // move event, not from where the gesture began.
                    if (Math.abs(yoffset) > Math.abs(xoffset)) {
                        // A finger moving down by more than 50 px shows the button unless the
                        // list's first item is showing; moving up by more than 20 px hides it.
                        if (yoffset > 50) {
                            if (fragment.mListView.getFirstVisiblePosition() == 0)
                                fragment.mImageGoTop.setVisibility(View.INVISIBLE);
                            else
                                fragment.mImageGoTop.setVisibility(View.VISIBLE);
                        } else if (yoffset < -20) {
                            fragment.mImageGoTop.setVisibility(View.INVISIBLE);
                        }
                    }
                    fragment.mLastX = x;
                    fragment.mLastY = y;
                }
                break;

            case MotionEvent.ACTION_UP:
                fragment.mLastX = 0;
                fragment.mLastY = 0;
                break;
        }
        // Returning false leaves the event to the list, so it still scrolls normally.
        return false;
    }
}
