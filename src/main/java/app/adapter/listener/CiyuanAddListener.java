/*
 * Adds a blank CiyuanBean at the top of the adapter's list. The list is capped at 10 entries for
 * VIP users and 3 for others.
 */
package app.adapter.listener;

import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.CiyuanBookAdapter;
import com.lanberix.huabar.model.CiyuanBean;

public class CiyuanAddListener implements View.OnClickListener {
    public final CiyuanBookAdapter adapter;

    public CiyuanAddListener(CiyuanBookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Example: a non-VIP list with 3 entries reaches the second branch and only shows a toast,
        // while a list with 2 entries falls through to the insert.
        if (adapter.isVip && adapter.mList.size() >= 10) {
            UiUtils.showShortToastRes(R.string.vip_max_add_ten);
        } else if (!adapter.isVip && adapter.mList.size() >= 3) {
            UiUtils.showShortToastRes(R.string.normal_max_add_three);
        } else {
            // A new row is allowed only once the current top entry has a work set (workId above
            // 0). This reads index 0, so the list must not be empty here.
            if (adapter.mList.get(0).getWorkId() > 0) {
                adapter.mList.add(0, new CiyuanBean());
                adapter.notifyDataSetChanged();
            } else {
                UiUtils.showShortToastRes(R.string.input_work_first);
            }
        }
    }
}
