/*
 * Runnable that sets the hardness seek bar from the hardness value of the brush it was built with.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class HardnessBarTask implements Runnable {
    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean brushInfo;

    public HardnessBarTask(UserCustomPaintActivity activity, CBAttrInfoBean brushInfo) {
        this.activity = activity;
        this.brushInfo = brushInfo;
    }

    @Override
    public void run() {
        // Hardness is multiplied by 100 and then truncated, so 0.357 gives progress 35 and 1.0
        // gives 100.
        activity.mBarHardness.setProgress((int) (brushInfo.getHardness() * 100));
    }
}
