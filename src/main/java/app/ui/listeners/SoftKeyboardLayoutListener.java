/*
 * Detects the soft keyboard opening and closing by watching the window's visible height on each
 * global layout pass. It registers itself on the decor view when constructed and keeps the last
 * visible height as a baseline. A shrink or growth of more than 200 px is reported to the listener
 * as show or hide with the size of the change.
 */
package app.ui.listeners;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanberix.huabar.new_version.listeners.SoftKeyBoard.OnSoftKeyBoardChangeListener;

public class SoftKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public int lastVisibleHeight;
    public OnSoftKeyBoardChangeListener listener;
    public View decorView;

    public SoftKeyboardLayoutListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.height();
        // The first pass only records a baseline, and zero means no baseline yet.
        if (lastVisibleHeight == 0) {
            lastVisibleHeight = visibleHeight;
            return;
        }
        if (lastVisibleHeight == visibleHeight) {
            return;
        }
        // E.g. going from 1800 to 1000 px reports show(800); changes of 200 px or less leave the
        // old baseline in place.
        if (lastVisibleHeight - visibleHeight > 200) {
            if (listener != null) {
                listener.keyBoardShow(lastVisibleHeight - visibleHeight);
            }
            lastVisibleHeight = visibleHeight;
            return;
        }
        if (visibleHeight - lastVisibleHeight > 200) {
            if (listener != null) {
                listener.keyBoardHide(visibleHeight - lastVisibleHeight);
            }
            lastVisibleHeight = visibleHeight;
            return;
        }
    }
}
