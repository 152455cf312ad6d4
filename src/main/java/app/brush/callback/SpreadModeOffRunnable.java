/*
 * Marks the second spread-mode radio icon as checked and the first as unchecked. It then clears
 * isSpreadMode1, a static flag that every UserCustomPaintActivity instance shares.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;

public class SpreadModeOffRunnable implements Runnable {
    public final UserCustomPaintActivity activity;
    public SpreadModeOffRunnable(UserCustomPaintActivity mActivity) {
        this.activity = mActivity;
    }

    @Override
    public void run() {
        activity.ivSpreadMode1.setImageResource(R.drawable.icon_radio_unchecked);
        activity.ivSpreadMode2.setImageResource(R.drawable.icon_radio_checked);
        UserCustomPaintActivity.isSpreadMode1 = false;
    }
}
