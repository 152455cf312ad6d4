/*
 * Touch listener for an EditText inside a scrolling container. While the text can scroll itself,
 * it asks the grandparent not to intercept touches on down and move, and it always releases that
 * request on up or cancel. It returns false, so the EditText still receives and handles every
 * event.
 */
package painter.authentication.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;

public class ScrollParentTouchListener implements View.OnTouchListener {
    public final PainterAuthenticationActivity activity;
    public float touchStartY;

    public ScrollParentTouchListener(PainterAuthenticationActivity activity) {
        this.activity = activity;
        touchStartY = 0f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                // The cast assumes the listener is attached only to an EditText; any other view
                // throws ClassCastException here.
                if (UiUtils.isTextScrollable((EditText) v)) {
                    // The request is made on the grandparent, and a ViewGroup passes it on up to
                    // its own ancestors.
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (UiUtils.isTextScrollable((EditText) v)) {
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing on every up or cancel lets the outer scroll intercept normally on the
                // next gesture.
                v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return false;
    }
}
