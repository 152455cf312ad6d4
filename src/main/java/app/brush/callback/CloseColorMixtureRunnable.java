/*
 * Turns the color-mixture switch off: it shows the unchecked gray checkbox image and clears the
 * activity's colorMixtureIsOpen flag, the reverse of OpenColorMixtureRunnable.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class CloseColorMixtureRunnable implements Runnable {

    public final UserCustomPaintActivity activity;

    public CloseColorMixtureRunnable(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCheckOpenColorMixture.setImageResource(R.drawable.icon_checkbox_unchecked_gray);
        activity.colorMixtureIsOpen = false;
    }
}
