/*
 * Sets the paint shape radio image in UserCustomPaintActivity to unchecked when run, the same
 * change PaintRadioOffRunnable makes.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class PaintRadioOffRetryRunnable implements Runnable {
    public final UserCustomPaintActivity activity;

    public PaintRadioOffRetryRunnable(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCheckPngShapePaint.setImageResource(R.drawable.icon_radio_unchecked);
    }
}
