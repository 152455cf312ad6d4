/*
 * Sets the eraser shape radio image in UserCustomPaintActivity to checked when run, as a Runnable
 * that can be posted for later.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class EraserRadioOnRunnable implements Runnable {
    public final UserCustomPaintActivity activity;

    public EraserRadioOnRunnable(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCheckPngShapeEraser.setImageResource(R.drawable.icon_radio_checked);
    }
}
