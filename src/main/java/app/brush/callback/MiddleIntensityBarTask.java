/*
 * Runnable that sets the middle flow seek bar from the middle intensity of the brush it was built
 * with.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class MiddleIntensityBarTask implements Runnable {
    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean brushInfo;

    public MiddleIntensityBarTask(UserCustomPaintActivity activity, CBAttrInfoBean brushInfo) {
        this.activity = activity;
        this.brushInfo = brushInfo;
    }

    @Override
    public void run() {
        // The value is multiplied by 100 and truncated, so 0.5 gives 50 and 0.999 gives 99.
        activity.mBarFlowMiddle.setProgress((int) (brushInfo.getIntensitymiddle() * 100));
    }
}
