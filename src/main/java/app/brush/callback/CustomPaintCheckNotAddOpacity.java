/*
 * Runnable that sets the activity's mNotAddOpacity view to the checked radio icon. It changes only
 * the icon and sets no activity field.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class CustomPaintCheckNotAddOpacity implements Runnable {

    public final UserCustomPaintActivity activity;

    public CustomPaintCheckNotAddOpacity(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mNotAddOpacity.setImageResource(R.drawable.icon_radio_checked);
    }
}
