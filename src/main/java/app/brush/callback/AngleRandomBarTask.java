/*
 * Runnable that copies the brush's rotate-random value into the angle-random seek bar of the paint
 * activity it was built with.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class AngleRandomBarTask implements Runnable {
    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean brushInfo;

    public AngleRandomBarTask(UserCustomPaintActivity activity, CBAttrInfoBean brushInfo) {
        this.activity = activity;
        this.brushInfo = brushInfo;
    }

    @Override
    public void run() {
        // The value is cast with no scaling, so 12.8 becomes progress 12, unlike the bars that
        // multiply by 100 first.
        activity.mBarAngleRandom.setProgress((int) (brushInfo.getRotaterandom()));
    }
}
