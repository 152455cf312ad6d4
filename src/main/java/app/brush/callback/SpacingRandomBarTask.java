/*
 * Runnable that sets the spacing-random seek bar from the spacing randomness of the brush it was
 * built with.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class SpacingRandomBarTask implements Runnable {
    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean brushInfo;

    public SpacingRandomBarTask(UserCustomPaintActivity activity, CBAttrInfoBean brushInfo) {
        this.activity = activity;
        this.brushInfo = brushInfo;
    }

    @Override
    public void run() {
        // The value is multiplied by 100 and truncated toward zero, so 0.42 gives 42.
        activity.mBarSpacingRandom.setProgress((int) (brushInfo.getSpacingrandom() * 100));
    }
}
