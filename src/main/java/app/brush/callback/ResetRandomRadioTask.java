/*
 * Runnable that sets the activity's random-shape radio image to icon_radio_unchecked; because it
 * updates a view, it belongs on the UI thread.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class ResetRandomRadioTask implements Runnable {

    public final UserCustomPaintActivity activity;

    public ResetRandomRadioTask(UserCustomPaintActivity userCustomPaintActivity) {
        this.activity = userCustomPaintActivity;
    }

    @Override
    public void run() {
        activity.mCheckPngShapeRandom.setImageResource(R.drawable.icon_radio_unchecked);
    }
}
