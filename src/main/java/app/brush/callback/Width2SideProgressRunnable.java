/*
 * Copies the brush's two-side width into its thickness seek bar. The value is scaled by 100 and
 * truncated, so 0.8 becomes progress 80. It is a Runnable so the update can be posted.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class Width2SideProgressRunnable implements Runnable {
    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean bean;
    public Width2SideProgressRunnable(UserCustomPaintActivity mActivity, CBAttrInfoBean info) {
        this.activity = mActivity;
        this.bean = info;
    }

    @Override
    public void run() {
        activity.mBarThickness2Side.setProgress((int) (bean.getWidth2side() * 100));
    }
}
