/*
 * Sets the smear shape radio image in UserCustomPaintActivity to unchecked when run, as a Runnable
 * that can be posted for later.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class SmearRadioOffRunnable implements Runnable {
    public final UserCustomPaintActivity activity;

    public SmearRadioOffRunnable(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCheckPngShapeSmear.setImageResource(R.drawable.icon_radio_unchecked);
    }
}
