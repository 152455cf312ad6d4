/*
 * Copies the week label chosen in the billboard adapter straight into the activity's subtitle,
 * with no parsing or checking.
 */
package app.callback;

import com.lanberix.huabar.adapter.BillBoardAdapter;
import com.lanberix.huabar.ui.BillboardActivity;

/**
 * 选择周次回调
 */
public class BillboardWeekListener implements BillBoardAdapter.OnChangeWeekCallBack {
    public final BillboardActivity activity;

    public BillboardWeekListener(BillboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChangeWeek(String weekString) {
        activity.mNavTabSubTitle.setText(weekString);
    }
}
