/*
 * Two-column grid screen for one model category. The title comes from the MODEL_NAME extra,
 * spacing comes from Typed3DToolsFragment constants, and the grid is bound to Tools3DListAdapter
 * over mDataList. initView fills the list with 100 blank ToggleItem entries. Refresh is disabled.
 * The load-more, item-click and long-click callbacks only show a toast or do nothing.
 */
package com.lanberix.huabar.new_version.store;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.model.ToggleItem;
import app.util.UiUtils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.store.adapter.Tools3DListAdapter;
import com.lanberix.huabar.new_version.store.fragments.Typed3DToolsFragment;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;

import java.util.ArrayList;

public class ModelCategoryListActivity extends SubBaseActivity implements MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Intent extra key whose value becomes the top-bar title.
     */
    public static final String MODEL_NAME = "modelName";

    public SwipeToLoadLayout mSwipeLayout;
    public Tools3DListAdapter mAdapter;
    public final ArrayList<ToggleItem> mDataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_category_list);
        initView();
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra(MODEL_NAME);
        getIntent().getStringExtra("classId");
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, title, -1, this);

        int padding = Typed3DToolsFragment.LIST_HORIZONTAL_PADDING;
        int decoration = Typed3DToolsFragment.GRID_ITEM_SPACE;
        mSwipeLayout = findView(R.id.swipeToLoadLayout);
        // Horizontal padding applies to both sides, vertical padding only to the top; the bottom
        // is 0.
        mSwipeLayout.setPadding(padding, Typed3DToolsFragment.LIST_VERTICAL_PADDING, padding, 0);
        mSwipeLayout.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_F5F5F5));
        mSwipeLayout.setRefreshEnabled(false);
        // Load-more events arrive in onLoadMore, which is empty here.
        mSwipeLayout.setOnLoadMoreListener(this);
        RecyclerView targetView = findView(R.id.swipe_target);
        targetView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        targetView.addItemDecoration(new GridSpaceDecoration(decoration, 0, false, 1));

        // Fills the grid with 100 blank items, so it has rows without any data source.
        for (int i = 0; i < 100; i++) {
            mDataList.add(new ToggleItem());
        }
        mAdapter = new Tools3DListAdapter(this, R.layout.list_item_3d_tools, mDataList);
        targetView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The top-bar left icon acts as back and finishes the activity.
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        UiUtils.showToast("进入工具详情页面");
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
