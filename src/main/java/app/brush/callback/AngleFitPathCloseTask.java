/*
 * Runnable that switches the angle-fit-path checkbox to its gray unchecked icon and sets the
 * static flag on UserCustomPaintActivity to 1, the value the open task replaces with 2.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class AngleFitPathCloseTask implements Runnable {
    public final UserCustomPaintActivity activity;

    public AngleFitPathCloseTask(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCheckAngleFitPath.setImageResource(R.drawable.icon_checkbox_unchecked_gray);
        UserCustomPaintActivity.angleFitPathIsOpen = 1;
    }
}
