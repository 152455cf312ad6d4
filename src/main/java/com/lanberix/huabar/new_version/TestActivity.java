/*
 * Shows a numbered debug list of screens and opens whichever one is tapped. The constructor
 * creates the node list. onCreate then builds the top bar and a RecyclerView whose adapter
 * receives that list, fills it with fourteen activity classes, reverses it and refreshes the
 * adapter. A tap looks the node up by position in the same list and launches its activity through
 * HIntent. The back icon finishes the screen, and onActivityDestroy empties and drops the list.
 */
package com.lanberix.huabar.new_version;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.CanvasClipActivity;
import com.lanberix.huabar.new_version.main.draw.activity.PNGImageImportActivity;
import com.lanberix.huabar.new_version.main.draw.activity.RecyclingBinActivity;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailActivity;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailsEditActivity;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomTextureActivity;
import com.lanberix.huabar.new_version.store.ToolsStoreActivity;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;
import com.lanberix.openglnew.activity.ImportModelFileActivity;
import com.lanberix.openglnew.activity.ModelDesignActivity;
import com.lanberix.openglnew.activity.PaintingToolListActivity;
import com.lanberix.openglnew.activity.TextureStyleActivity;
import com.lanberix.openglnew.activity.UserSelfModelLibActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestActivity extends SubBaseActivity implements MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Passed to the adapter in initView. onItemClick indexes this list with the adapter position,
     * so its order must match the rows on screen.
     */
    public ArrayList<PageNode> mNodeList;
    public TestPageListAdapter mAdapter;

    /**
     * Creates the list before onCreate runs, so that initView can hand it to the adapter.
     */
    public TestActivity() {
        mNodeList = new ArrayList<>();
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityDestroy() {
        // Empties the list and drops the reference when the screen is destroyed.
        mNodeList.clear();
        mNodeList = null;
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // initView must run first: initData ends with mAdapter.notifyDataSetChanged(), which would
        // throw NullPointerException before the adapter exists.
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Back icon with an empty title; onClick below reacts to the left icon's id.
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, "", -1, this);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new ItemLinearDecoration(true));

        mAdapter = new TestPageListAdapter(this, mNodeList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void initData() {
        mNodeList.add(PageNode.create(RecyclingBinActivity.class, ""));
        mNodeList.add(PageNode.create(ToolsManagementActivity.class, ""));
        mNodeList.add(PageNode.create(PNGImageImportActivity.class, ""));
        mNodeList.add(PageNode.create(UserCustomPaintActivity.class, ""));
        mNodeList.add(PageNode.create(UserCustomTextureActivity.class, ""));
        mNodeList.add(PageNode.create(PaintingToolListActivity.class, ""));
        mNodeList.add(PageNode.create(TextureStyleActivity.class, ""));
        mNodeList.add(PageNode.create(ToolsSellingDetailsEditActivity.class, ""));
        mNodeList.add(PageNode.create(ToolsSellingDetailActivity.class, ""));
        mNodeList.add(PageNode.create(ToolsStoreActivity.class, ""));
        mNodeList.add(PageNode.create(CanvasClipActivity.class, ""));
        mNodeList.add(PageNode.create(UserSelfModelLibActivity.class, ""));
        mNodeList.add(PageNode.create(ModelDesignActivity.class, ""));
        mNodeList.add(PageNode.create(ImportModelFileActivity.class, ""));

        // Reversing puts the last class added first, so position 0 shows ImportModelFileActivity
        // and position 13 shows RecyclingBinActivity. notifyDataSetChanged then redraws the rows,
        // because the list was filled after the adapter was attached.
        Collections.reverse(mNodeList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the top bar's left icon is handled; taps on any other view do nothing here.
        if (v.getId() == R.id.iv_top_bar_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The adapter position indexes mNodeList directly, so row 0 opens ImportModelFileActivity
        // after the reverse.
        HIntent.create(this, mNodeList.get(position).activityClass).start();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returns false, so long presses are not consumed.
        return false;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    private static class TestPageListAdapter extends CommonAdapter<PageNode> {
        public TestPageListAdapter(Context context, List<PageNode> datas) {
            super(context, R.layout.list_item_test_page, datas);
        }

        @Override
        public void convert(ViewHolder holder, PageNode node, final int position) {
            // A node without a class binds nothing, which also avoids calling getSimpleName on
            // null.
            if (node.activityClass == null) {
                return;
            }

            // Numbers rows from 1 ahead of the class's simple name, so position 0 reads 1 followed
            // by ImportModelFileActivity. The second line shows the node's title, which initData
            // always sets to "".
            holder.setText(R.id.tv_test_page_name, String.valueOf(position + 1).concat("")
                            .concat(node.activityClass.getSimpleName()))
                    .setText(R.id.tv_test_page_content, node.title);
        }
    }

    /**
     * Pairs an activity class to launch with a title shown under its name in the list.
     */
    private static class PageNode {
        public Class<? extends Activity> activityClass;
        public String title;

        public PageNode(Class<? extends Activity> activityClass, String title) {
            this.activityClass = activityClass;
            this.title = title;
        }

        public static PageNode create(Class<? extends Activity> activityClass, String title) {
            return new PageNode(activityClass, title);
        }

    }

}
