/*
 * Runnable that sets mCheckPngShapeEraser to the unchecked radio icon. It changes no other view
 * and no activity field.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class CustomPaintPngEraserUncheck implements Runnable {

    public final UserCustomPaintActivity activity;

    public CustomPaintPngEraserUncheck(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCheckPngShapeEraser.setImageResource(R.drawable.icon_radio_unchecked);
    }
}
