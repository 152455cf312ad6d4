/*
 * Copies the brush's two-side intensity into its seek bar. The value is scaled by 100 and
 * truncated, so 0.375 becomes progress 37. It is a Runnable so the update can be posted and run
 * later.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class Flow2SideProgressRunnable implements Runnable {
    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean bean;
    public Flow2SideProgressRunnable(UserCustomPaintActivity mActivity, CBAttrInfoBean info) {
        this.activity = mActivity;
        this.bean = info;
    }

    @Override
    public void run() {
        activity.mBarFlow2Side.setProgress((int) (bean.getIntensity2side() * 100));
    }
}
