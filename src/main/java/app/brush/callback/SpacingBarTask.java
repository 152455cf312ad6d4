/*
 * Runnable that sets the spacing seek bar from the spacing value of the brush it was built with.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class SpacingBarTask implements Runnable {
    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean brushInfo;

    public SpacingBarTask(UserCustomPaintActivity activity, CBAttrInfoBean brushInfo) {
        this.activity = activity;
        this.brushInfo = brushInfo;
    }

    @Override
    public void run() {
        // The value is multiplied by 100 and truncated, so a spacing of 1.5 gives progress 150.
        activity.mBarSpacingSize.setProgress((int) (brushInfo.getSpacing() * 100));
    }
}
