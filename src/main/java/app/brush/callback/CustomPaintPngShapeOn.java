/*
 * Runnable that shows the checked radio icon on mCheckPngShapePaint. Only the icon changes; no
 * activity field is set.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class CustomPaintPngShapeOn implements Runnable {

    public final UserCustomPaintActivity activity;

    public CustomPaintPngShapeOn(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCheckPngShapePaint.setImageResource(R.drawable.icon_radio_checked);
    }
}
