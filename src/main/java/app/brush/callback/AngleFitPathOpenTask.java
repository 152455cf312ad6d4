/*
 * Counterpart of the close task: it shows the green checked icon and sets
 * UserCustomPaintActivity.angleFitPathIsOpen to 2, a static field shared by every instance of that
 * activity.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class AngleFitPathOpenTask implements Runnable {
    public final UserCustomPaintActivity activity;

    public AngleFitPathOpenTask(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCheckAngleFitPath.setImageResource(R.drawable.icon_checkbox_checked_green);
        UserCustomPaintActivity.angleFitPathIsOpen = 2;
    }
}
