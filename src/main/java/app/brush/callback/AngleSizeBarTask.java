/*
 * Runnable that moves the angle-size seek bar to the rotate angle stored in the CBAttrInfoBean it
 * was built with.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class AngleSizeBarTask implements Runnable {
    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean brushInfo;

    public AngleSizeBarTask(UserCustomPaintActivity activity, CBAttrInfoBean brushInfo) {
        this.activity = activity;
        this.brushInfo = brushInfo;
    }

    @Override
    public void run() {
        // The cast truncates toward zero with no scaling, so an angle of 45.9 gives progress 45.
        activity.mBarAngleSize.setProgress((int) (brushInfo.getRotateangle()));
    }
}
