/*
 * Moves the color-mixture moisture bar to the attribute's mix color water value times 100,
 * truncated by the int cast; for example, 0.5 gives progress 50.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class MixColorWaterProgressRunnable implements Runnable {

    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean attrInfo;

    public MixColorWaterProgressRunnable(UserCustomPaintActivity activity, CBAttrInfoBean attrInfo) {
        this.activity = activity;
        this.attrInfo = attrInfo;
    }

    @Override
    public void run() {
        activity.mBarColorMixtureMoisture.setProgress((int) (attrInfo.getMixcolorwater() * 100));
    }
}
