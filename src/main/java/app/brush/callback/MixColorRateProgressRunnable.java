/*
 * Moves the color-mixture extension bar to the attribute's mix color rate scaled by 100; the int
 * cast truncates toward zero, so 0.999 gives 99, not 100.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class MixColorRateProgressRunnable implements Runnable {

    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean attrInfo;

    public MixColorRateProgressRunnable(UserCustomPaintActivity activity, CBAttrInfoBean attrInfo) {
        this.activity = activity;
        this.attrInfo = attrInfo;
    }

    @Override
    public void run() {
        activity.mBarColorMixtureExtension.setProgress((int) (attrInfo.getMixcolorrate() * 100));
    }
}
