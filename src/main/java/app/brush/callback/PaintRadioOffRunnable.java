/*
 * Sets the paint shape radio image in UserCustomPaintActivity to unchecked when run, as a Runnable
 * that can be posted for later.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class PaintRadioOffRunnable implements Runnable {
    public final UserCustomPaintActivity activity;

    public PaintRadioOffRunnable(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCheckPngShapePaint.setImageResource(R.drawable.icon_radio_unchecked);
    }
}
