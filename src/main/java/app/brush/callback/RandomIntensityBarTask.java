/*
 * Runnable that sets the random flow seek bar from the random intensity of the brush it was built
 * with.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class RandomIntensityBarTask implements Runnable {
    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean brushInfo;

    public RandomIntensityBarTask(UserCustomPaintActivity activity, CBAttrInfoBean brushInfo) {
        this.activity = activity;
        this.brushInfo = brushInfo;
    }

    @Override
    public void run() {
        // The value is multiplied by 100 and truncated, so 0.25 gives 25 and 0.019 gives 1.
        activity.mBarFlowRandom.setProgress((int) (brushInfo.getIntensityrandom() * 100));
    }
}
