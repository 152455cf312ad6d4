/*
 * Lists the brushes used in one drawing, grouped by brush type under title rows, each with a buy
 * button. onCreate first builds the list with a title delegate and a tool delegate. initData then
 * reads "noteid" and, when it is positive, shows a loading dialog and requests the used-brush
 * list, passing a BrushListCallback. classifyNewBrushList merges a returned list with mBrushList
 * into grouped order. Buy clicks reach onClick with the brush as the view tag and open
 * ToolsSellingDetailActivity.
 */
package com.lanberix.huabar.new_version.store;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util2.AppHelper;
import app.store.tools.BrushListCallback;
import app.store.tools.delegate.BrushTitleDelegate;
import app.store.tools.delegate.BrushToolDelegate;
import app.util.AppUtils;
import app.util.UiUtils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailActivity;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import app.net.request.ApiClient;

/**
 * 画稿所用笔刷列表页面，可跳转购买对应的笔刷
 */
public class NoteBrushToolListActivity extends SubBaseActivity {

    /**
     * Backing list of the adapter; holds title rows and brushes interleaved in display order.
     */
    public final List<CustomBrushObj> mBrushList = new ArrayList<>();
    public MultiItemTypeAdapter<CustomBrushObj> mAdapter;

    /**
     * 跳转笔刷购买页
     * @param brushObj 笔刷对象
     */
    private void buyCustomTool(CustomBrushObj brushObj) {
        // The sale id goes as toolId text, with the brush name and a fixed toolType of "1".
        HIntent.create(this, ToolsSellingDetailActivity.class)
                .putExtra("toolId", String.valueOf(brushObj.getSalecbid()))
                .putExtra("toolName", brushObj.getCbname())
                .putExtra("toolType", String.valueOf(1))
                .start();
    }

    /**
     * 将笔刷列表按照type进行分类
     * @param brushList 笔刷列表
     * @return 笔刷列表
     */
    public final List<CustomBrushObj> classifyNewBrushList(List<CustomBrushObj> brushList) {
        // Empty or null input returns null, not an empty list.
        if (AppUtils.isCollectionEmpty(brushList)) {
            return null;
        }
        List<CustomBrushObj> newBrushList = new ArrayList<>();

        // Only types 1 to 7 are kept, in that order. A type is written only when the new list has
        // brushes of it, so a type present only in mBrushList is left out. Example: mBrushList
        // [title2, A(2)] plus new [B(2), C(5)] gives [title2, A, B, title5, C].
        for (int i = 1; i <= 7; i++) {
            List<CustomBrushObj> newList = classifyBrushByType(i, brushList);
            if (AppUtils.isCollectionEmpty(newList)) {
                continue;
            }
            // The existing group already contains its title row, since the title carries the same
            // cbtype, so no second title is added.
            List<CustomBrushObj> oldList = classifyBrushByType(i, mBrushList);
            if (AppUtils.isCollectionEmpty(oldList)) {
                CustomBrushObj titleObj = createTitleByType(i);
                newBrushList.add(titleObj);
            } else {
                newBrushList.addAll(oldList);
            }
            newBrushList.addAll(newList);
        }
        return newBrushList;
    }

    /**
     * 创建列表分组标题对象
     * @param type 分组类型 （同笔刷类型）
     * @return 分组标题对象
     */
    private CustomBrushObj createTitleByType(int type) {
        // A cbid of -1 marks the row as a title. The type is set so that classifyBrushByType
        // groups the title with its brushes.
        CustomBrushObj brushObj = new CustomBrushObj();
        brushObj.setCbid(-1);
        brushObj.setCbtype(type);
        return brushObj;
    }

    /**
     * 根据笔刷类型进行分组
     * @param type 笔刷类型
     * @param brushList 笔刷列表
     * @return 新笔刷列表
     */
    private List<CustomBrushObj> classifyBrushByType(int type, List<CustomBrushObj> brushList) {
        // Returns null on empty input. Otherwise keeps list order and skips null entries.
        if (AppUtils.isCollectionEmpty(brushList)) {
            return null;
        }
        List<CustomBrushObj> newList = new ArrayList<>();
        for (int i = 0, size = brushList.size(); i < size; i++) {
            CustomBrushObj brushObj = brushList.get(i);
            if (brushObj == null || brushObj.getCbtype() != type) {
                continue;
            }
            newList.add(brushObj);
        }
        return newList;
    }

    /**
     * 获取画稿所用的笔刷列表
     * @param noteId 画稿ID
     */
    private void getUsedCBList(int noteId) {
        // The dialog is shown before the request; closing it is not done in this method.
        showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
        ApiClient.getInstance().loadCustomBrushList(new BrushListCallback(this),
                ParamMap.create().add("jid", AppHelper.getUserDirectory())
                        .add("reqtype", "getusedcblist")
                        .add("noteid", String.valueOf(noteId)));

    }

    private void initData() {
        int noteId = getIntent().getIntExtra("noteid", 0);
        //获取传递过来的noteId
        if (noteId <= 0) {
            return;
        }
        getUsedCBList(noteId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_brush_tool_list);
        initView();
        initData();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.note_brush_list_title, -1, this);

        SwipeToLoadLayout swipeLayout = findView(R.id.swipeToLoadLayout);
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setOnLoadMoreListener(this);
        // Neither refresh nor load-more can trigger, although the listener is still attached.
        swipeLayout.setLoadMoreEnabled(false);
        RecyclerView targetView = findView(R.id.swipe_target);
        targetView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mAdapter = new MultiItemTypeAdapter<>(this, mBrushList);
        mAdapter.addItemViewDelegate(new BrushTitleDelegate());
        BrushToolDelegate toolDelegate = new BrushToolDelegate();
        // Buy buttons report to this activity, arriving in onClick under tv_buy_tool.
        toolDelegate.setBuyClickListener(this);
        mAdapter.addItemViewDelegate(toolDelegate);
        targetView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;

            case R.id.tv_buy_tool:
                // Ignores buy clicks whose view tag is not a brush, which also covers a null tag.
                if (!(v.getTag() instanceof CustomBrushObj)) {
                    return;
                }
                buyCustomTool((CustomBrushObj) v.getTag());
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
}
