/*
 * Touch listener that sets the avatar's isTouch flag when a touch ends.
 */
package app.callback;

import android.view.MotionEvent;
import android.view.View;

import com.lanberix.huabar.ui.CustomAvatar;

public class AvatarTouchListener implements View.OnTouchListener {

    public final CustomAvatar avatar;

    public AvatarTouchListener(CustomAvatar avatar) {
        this.avatar = avatar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            avatar.isTouch = true;
        }
        // Returns false so the view still receives and handles the touch itself.
        return false;
    }
}
