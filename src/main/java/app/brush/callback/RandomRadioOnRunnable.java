/*
 * Sets the random shape radio image in UserCustomPaintActivity to checked when run, as a Runnable
 * that can be posted for later.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class RandomRadioOnRunnable implements Runnable {
    public final UserCustomPaintActivity activity;

    public RandomRadioOnRunnable(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCheckPngShapeRandom.setImageResource(R.drawable.icon_radio_checked);
    }
}
