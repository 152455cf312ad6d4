/*
 * Moves the activity's spread-scope bar to the attribute's scatter value times 100, truncated by
 * the int cast; a scatter of 0.25 gives progress 25.
 */
package app.brush.callback;

import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.openglnew.bean.CBAttrInfoBean;

public class SpreadScopeProgressRunnable implements Runnable {

    public final UserCustomPaintActivity activity;
    public final CBAttrInfoBean attrInfo;

    public SpreadScopeProgressRunnable(UserCustomPaintActivity activity, CBAttrInfoBean attrInfo) {
        this.activity = activity;
        this.attrInfo = attrInfo;
    }

    @Override
    public void run() {
        activity.mBarSpreadScope.setProgress((int) (attrInfo.getScatter() * 100));
    }
}
