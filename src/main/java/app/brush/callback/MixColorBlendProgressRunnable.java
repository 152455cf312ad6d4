/*
 * Moves the activity's color-mixture size bar to the attribute's mix color blend value scaled by
 * 100 and truncated to int, so a value of 0.456 gives progress 45.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class MixColorBlendProgressRunnable implements Runnable {

    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean attrInfo;

    public MixColorBlendProgressRunnable(UserCustomPaintActivity activity, CBAttrInfoBean attrInfo) {
        this.activity = activity;
        this.attrInfo = attrInfo;
    }

    @Override
    public void run() {
        activity.mBarColorMixtureSize.setProgress((int) (attrInfo.getMixcolorblend() * 100));
    }
}
