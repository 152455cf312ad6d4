/*
 * Runnable that sets mIsAddOpacity to the unchecked radio icon. It changes only the image and
 * leaves activity fields untouched.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class CustomPaintUncheckAddOpacity implements Runnable {

    public final UserCustomPaintActivity activity;

    public CustomPaintUncheckAddOpacity(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mIsAddOpacity.setImageResource(R.drawable.icon_radio_unchecked);
    }
}
