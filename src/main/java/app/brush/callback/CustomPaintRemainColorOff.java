/*
 * Runnable that shows the switch-off icon on mCheckRemainColor and sets remainColor to false. This
 * keeps the icon and the flag matched.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class CustomPaintRemainColorOff implements Runnable {

    public final UserCustomPaintActivity activity;

    public CustomPaintRemainColorOff(UserCustomPaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mCheckRemainColor.setImageResource(R.drawable.icon_switch_off);
        activity.remainColor = false;
    }
}
