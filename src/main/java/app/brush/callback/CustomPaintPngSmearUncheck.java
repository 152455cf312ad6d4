/*
 * Runnable that sets mCheckPngShapeSmear to the unchecked radio icon. It leaves every other view
 * and activity field as it is.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class CustomPaintPngSmearUncheck implements Runnable {

    public final UserCustomPaintActivity activity;

    public CustomPaintPngSmearUncheck(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCheckPngShapeSmear.setImageResource(R.drawable.icon_radio_unchecked);
    }
}
