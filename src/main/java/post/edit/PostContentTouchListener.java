/*
 * Returns true only for ACTION_OUTSIDE, so a touch that lands outside the window is consumed.
 * Every other action returns false and goes on to normal handling.
 */
package post.edit;

import android.view.MotionEvent;
import android.view.View;

import com.lanberix.huabar.new_version.main.community.activity.PostContentEditActivity;

public class PostContentTouchListener implements View.OnTouchListener {
    public final PostContentEditActivity activity;

    public PostContentTouchListener(PostContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }
}
