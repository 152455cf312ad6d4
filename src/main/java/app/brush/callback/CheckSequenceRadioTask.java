/*
 * Runnable that marks the activity's sequence-shape radio image as checked with
 * icon_radio_checked; because it updates a view, it belongs on the UI thread.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class CheckSequenceRadioTask implements Runnable {

    public final UserCustomPaintActivity activity;

    public CheckSequenceRadioTask(UserCustomPaintActivity userCustomPaintActivity) {
        this.activity = userCustomPaintActivity;
    }

    @Override
    public void run() {
        activity.mCheckPngShapeSequence.setImageResource(R.drawable.icon_radio_checked);
    }
}
