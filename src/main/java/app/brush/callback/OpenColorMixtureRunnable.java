/*
 * Turns the color-mixture switch on: it shows the checked green checkbox image and sets the
 * activity's colorMixtureIsOpen flag, mirroring CloseColorMixtureRunnable.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class OpenColorMixtureRunnable implements Runnable {

    public final UserCustomPaintActivity activity;

    public OpenColorMixtureRunnable(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCheckOpenColorMixture.setImageResource(R.drawable.icon_checkbox_checked_green);
        activity.colorMixtureIsOpen = true;
    }
}
