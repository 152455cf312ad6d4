/*
 * Marks the first spread-mode radio icon as checked and the second as unchecked. It then sets
 * isSpreadMode1, a static flag that every UserCustomPaintActivity instance shares.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class SpreadModeOnRunnable implements Runnable {
    public final UserCustomPaintActivity activity;
    public SpreadModeOnRunnable(UserCustomPaintActivity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public void run() {
        activity.ivSpreadMode1.setImageResource(R.drawable.icon_radio_checked);
        activity.ivSpreadMode2.setImageResource(R.drawable.icon_radio_unchecked);
        UserCustomPaintActivity.isSpreadMode1 = true;
    }
}
