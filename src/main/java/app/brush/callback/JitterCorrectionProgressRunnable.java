/*
 * Sets the jitter-correction seek bar to the brush's curve order. The value is used as the
 * progress directly, without the ×100 scaling the thickness bars use, and it is a Runnable so it
 * can be posted.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class JitterCorrectionProgressRunnable implements Runnable {
    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean bean;
    public JitterCorrectionProgressRunnable(UserCustomPaintActivity mActivity, CBAttrInfoBean info) {
        this.activity = mActivity;
        this.bean = info;
    }

    @Override
    public void run() {
        activity.mBarJitterCorrection.setProgress (bean.getCurveorder());
    }
}
