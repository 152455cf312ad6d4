package app.lib.core.ui.mark.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.lanberix.huabar.new_version.mark.fragment.MarkContentFragment;

/**
 * Lets the tag introduction box scroll its own text inside the scrolling tag page: while a finger is
 * on it, the parents may not take the touch.
 */
public class IntroduceScrollTouchListener implements View.OnTouchListener {
    public final MarkContentFragment fragment;

    public IntroduceScrollTouchListener(MarkContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // The scroll view still handles the touch itself.
        return false;
    }
}
