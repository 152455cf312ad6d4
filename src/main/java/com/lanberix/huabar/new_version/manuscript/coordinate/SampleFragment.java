/*
 * Demo page that lists EnterpriseDemandBean items in a three-column vertical staggered grid; only
 * page 0 gets a tall footer.
 */
package com.lanberix.huabar.new_version.manuscript.coordinate;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.adapter.EnterprisePlanningListAdapter;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandBean;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;

public class SampleFragment extends BaseCoordinateFragment<EnterpriseDemandBean> {

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public CommonAdapter<EnterpriseDemandBean> getRecyclerViewAdapter() {
        // The adapter receives the base class's mList, which starts empty.
        return new EnterprisePlanningListAdapter(mActivity, R.layout.item_list_user, mList);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getRemeasuredFooterHeight() {
        if (mTag == 0) {
            // The two steps reduce to list height minus fixed height; for example, 1800 and 150
            // give 1650. With a 600 header, the content is then at least 2250 tall, so even an
            // empty list can scroll 450, the full header travel.
            int height = mRecyclerViewHeight - mViewScrollableHeight;
            height = height + mViewScrollableHeight - mFixedHeight;
            return height;
        } else {
            return 0;
        }
    }
}
