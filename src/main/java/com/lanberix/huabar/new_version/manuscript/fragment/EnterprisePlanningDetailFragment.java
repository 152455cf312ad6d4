/*
 * Fills the list with 50 placeholder beans, then works out a footer height that makes the rows
 * plus the footer reach the screen height below the fixed area. The result is exposed through
 * getRemeasuredFooterHeight, and resetFooterHeight is called once it has been set.
 */
package com.lanberix.huabar.new_version.manuscript.fragment;

import android.view.View;

import manuscript.callbacks.PlanningDetailLoadTask;
import app.util.UiUtils;

import com.lanberix.huabar.new_version.manuscript.coordinate.BaseCoordinateFragment;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandBean;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;

public class EnterprisePlanningDetailFragment extends BaseCoordinateFragment<EnterpriseDemandBean>
        implements Runnable {

    /**
     * -1 means the height has not been computed yet, and it is then reported as 0.
     */
    public int mComputedFooterHeight = -1;

    @Override
    public CommonAdapter<EnterpriseDemandBean> getRecyclerViewAdapter() {
        if (mTag == 0) {
        }
        return null;
    }

    @Override
    public void initData() {
        for (int index = 0; index < 50; index++) {
            mList.add(new EnterpriseDemandBean());
        }
        // This fragment is handed to PlanningDetailLoadTask, which is posted on the main handler
        // 500 ms later.
        UiUtils.getMainHandler().postDelayed(new PlanningDetailLoadTask(this), 500);
    }

    @Override
    public void run() {
        int listHeight = UiUtils.getScreenHeight() - mFixedHeight;
        if (mList.size() == 0) {
            mComputedFooterHeight = listHeight;
        } else {
            // The child at index 1 is measured as a sample row, and all rows are taken to share
            // its height. Example: screen 1920 minus fixed 400 gives 1520. Ten rows of 100 make
            // 1000, leaving a footer of 520, while 50 rows make 5000 and give a footer of 1.
            View firstView = mRecyclerView.getChildAt(1);
            if (firstView == null) {
                mComputedFooterHeight = listHeight;
            } else {
                int itemHeight = firstView.getMeasuredHeight();
                int contentHeight = itemHeight * mList.size();
                if (contentHeight >= listHeight) {
                    mComputedFooterHeight = 1;
                } else {
                    mComputedFooterHeight = listHeight - contentHeight;
                }
            }
        }
        resetFooterHeight();
    }

    @Override
    public int getRemeasuredFooterHeight() {
        return mComputedFooterHeight != -1 ? mComputedFooterHeight : 0;
    }
}
