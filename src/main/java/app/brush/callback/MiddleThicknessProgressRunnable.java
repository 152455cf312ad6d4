/*
 * Copies the brush's middle width into the middle-thickness seek bar. The value is scaled by 100
 * and truncated, so 0.5 becomes progress 50. It is a Runnable so the update can be posted.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class MiddleThicknessProgressRunnable implements Runnable {
    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean bean;
    public MiddleThicknessProgressRunnable(UserCustomPaintActivity mActivity, CBAttrInfoBean info) {
        this.activity = mActivity;
        this.bean = info;
    }

    @Override
    public void run() {
        activity.mBarThicknessMiddle.setProgress((int) (bean.getWidthmiddle() * 100));
    }
}
