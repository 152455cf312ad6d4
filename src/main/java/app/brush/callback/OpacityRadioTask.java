/*
 * Runnable that shows the add-opacity control with the checked radio icon; it changes only the
 * image and sets no field.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class OpacityRadioTask implements Runnable {
    public final UserCustomPaintActivity activity;

    public OpacityRadioTask(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mIsAddOpacity.setImageResource(R.drawable.icon_radio_checked);
    }
}
