/*
 * Shows a five-column grid of the user's deleted items for one tool type, read from the intent
 * extra "type", and lets the user select items to restore or permanently delete. On creation it
 * asks the server for the deleted list through ApiClient, and the response arrives in a
 * RecycleBinCallback that holds this activity. Selection lives in two places: each bean's
 * isSelected flag and the running total mSelectedCount. The click handlers keep the two in step,
 * and changeSelectedText shows the total on the two action buttons. Restore and permanent delete
 * each collect the cbid of every selected bean into a JSON array and post it with the tool type;
 * delete first passes through a confirmation dialog whose listener receives this activity.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.IndexHolder;
import app.net.request.ApiClient;
import app.brush.callback.ForeverDeleteDialogListener;
import app.brush.callback.RecycleBinCallback;
import app.brush.callback.RecycleDeleteCallback;
import app.brush.callback.RecycleRestoreCallback;
import app.util.AppContext;
import app.util2.StringUtil;
import app.draft.store.DraftPaths;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.draw.adapter.RecyclingBinListAdapter;
import com.lanberix.huabar.new_version.model.PaintRecycleBean;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理垃圾箱类, 负责业务逻辑处理并展示数据
 */
public class RecyclingBinActivity extends SubBaseActivity implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Defaults to 1 in initView; values 1, 2 and 3 pick the title, and the value is sent as
     * "subtype" in every request and as the index of the posted IndexHolder.
     */
    public int mToolType ;  // 当前操作的笔刷的类型
    /**
     * Shared by reference with mAdapter, and adapter positions index it directly in onItemClick,
     * so any change to its contents needs an adapter notify.
     */
    public final ArrayList<PaintRecycleBean> mList = new ArrayList<>();  // 保存当前笔刷集合
    public TextView mTvRecoverSelected;  // 恢复所选
    public TextView mTvForeverDelSelected; // 永久删除
    public RecyclingBinListAdapter mAdapter;
    public final String mCustomBrushDir = DraftPaths.getInstance().getDraftCbPath();
    /**
     * Should equal the number of beans in mList with isSelected true; the handlers update it step
     * by step, so refilling mList without resetting it leaves the button labels and the select-all
     * toggle wrong.
     */
    public int mSelectedCount = 0 ; // 当前选择的数量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because findView looks views up in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycling_bin);
        initView();
    }

    @Override
    public void initView() {
        findView(R.id.iv_top_bar_left).setOnClickListener(this);
        TextView title = (TextView) findView(R.id.tv_top_bar_center);

        findView(R.id.tv_select_all).setOnClickListener(this);
        mTvRecoverSelected = (TextView) findView(R.id.tv_recover_selected);
        mTvRecoverSelected.setOnClickListener(this);
        mTvForeverDelSelected = (TextView) findView(R.id.tv_foreverdel_selected);
        mTvForeverDelSelected.setOnClickListener(this);
        SwipeToLoadLayout mSwipeToLoadLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        // Pull-to-refresh and load-more are both off, which is why onRefresh and onLoadMore do
        // nothing.
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        RecyclerView mRvList = (RecyclerView) findView(R.id.swipe_target);

        // A missing extra gives 1; a value outside 1 to 3 keeps the layout's title text but still
        // sends the request with that subtype.
        mToolType = getIntent().getIntExtra("type", 1);

        if (mToolType == 2) {
            title.setText(R.string.texture_recycle_bin);
        }else if(mToolType == 1){
            title.setText(R.string.paint_recycle_bin);
        }else if(mToolType == 3){
            title.setText(R.string.body_model_recycle_bin);
        }
        // 加载当前笔刷下的回收站集合信息
        loadDelCBList(mToolType);
        // Five items per row.
        mRvList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        int padding18 = AppContext.getDimensionPixelSize(R.dimen.new_dimen_18dp);
        // Horizontal padding comes from a dimen resource, but the vertical 25 is in raw pixels,
        // not dp.
        mRvList.setPadding(padding18, 25, padding18, 25);
        mRvList.addItemDecoration(new GridSpaceDecoration(padding18, 0, false, 1));
        mRvList.setAdapter(mAdapter = new RecyclingBinListAdapter(this, R.layout.list_item_recycling_bin, mList));
        mAdapter.setOnItemClickListener(this);

        // Puts the buttons in their zero-selection state before any data arrives.
        changeSelectedText();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_bar_left :
                finish();
                break;
            case R.id.tv_select_all :
                doSelectOrUnSelectAll();
                break;
            case R.id.tv_recover_selected :
                // No request is sent with an empty selection.
                if (mSelectedCount == 0) {
                    AppContext.showToast("请选择需要恢复的笔刷！");
                    return;
                }
                doRecover();
                break;
            case R.id.tv_foreverdel_selected :
                if (mSelectedCount == 0) {
                    AppContext.showToast("请选择需要永久删除的笔刷！");
                    return;
                }
                // Permanent delete is not started here; the dialog's listener is given this
                // activity to act on confirmation.
                OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
                builder.setTitle("提醒");
                builder.setMessage("确定要永久删除所选笔刷吗？");
				builder.setContext(RecyclingBinActivity.this);
                builder.setListener(new ForeverDeleteDialogListener(this));
                builder.show();
                break;
        }
    }

    // 改变选中按钮上的文字
    public final void changeSelectedText() {
        // With three items selected, both buttons show the count-formatted strings filled with 3
        // and turn green; at zero they fall back to plain grey labels.
        if (mSelectedCount > 0) {
            mTvRecoverSelected.setText(AppContext.formatString(R.string.recover_and_count, new Object[]{mSelectedCount}));
            mTvRecoverSelected.setTextColor(AppContext.getColor(R.color.new_color_29CC88));
            mTvForeverDelSelected.setText(AppContext.formatString(R.string.forever_del_and_count, new Object[]{mSelectedCount}));
            mTvForeverDelSelected.setTextColor(AppContext.getColor(R.color.new_color_29CC88));
        } else {
            mTvRecoverSelected.setText(AppContext.getString(R.string.recover));
            mTvRecoverSelected.setTextColor(AppContext.getResourceColor(R.color.new_color_666666));
            mTvForeverDelSelected.setText("永久删除");
            mTvForeverDelSelected.setTextColor(AppContext.getResourceColor(R.color.new_color_666666));
        }
    }

    // 恢复所选, 发送请求告诉服务端信息
    private void doRecover() {
        showLoadingDialog(null, AppContext.getString(R.string.handling), true);
        JSONArray brushArray = new JSONArray();
        // A JSONException skips only that item, so the request still goes out and may carry an
        // empty array.
        for(int i = 0; i < mList.size(); i ++) {
            if (mList.get(i).isSelected) {
                JSONObject object = new JSONObject();
                try {
                    object.put("cbid", mList.get(i).getCbObj().getCbid());
                    brushArray.put(object);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Everything travels in one "data" parameter, a fastjson string of a map whose
        // "recoverlist" is itself the array's JSON text, so the list is nested as a string. The
        // loading dialog opened above stays until something such as normalUi closes it.
        ApiClient.getInstance().loadCustomBrushPlus(new RecycleRestoreCallback(this), ParamMap.create()
                .add("data", JSON.toJSONString(ParamMap.create().add("jid", StringUtil.getUserDirectory())
                        .add("reqtype","recoverdellist").add("subtype", String.valueOf(mToolType))
                        .add("recoverlist", brushArray.toString()))));
    }

    // 选择全部或者全部不选
    private void doSelectOrUnSelectAll() {
        // Nothing to toggle on an empty list.
        if (mList.size() == 0) {
            return;
        }
        boolean shouldSelected;
        // Toggle rule: with 5 of 5 selected, everything is cleared and the count becomes 0; with 3
        // of 5, all five are selected and the count becomes 5.
        if (mSelectedCount == mList.size()) {
            shouldSelected = false;
        } else {
            shouldSelected = true;
        }
        for(PaintRecycleBean bean : mList) {
            bean.isSelected = shouldSelected;
        }

        mAdapter.notifyDataSetChanged();
        if (shouldSelected) {
            mSelectedCount = mList.size();
        } else {
            mSelectedCount = 0;
        }
        changeSelectedText();
    }

    // 永久删除所选, 发送请求告诉服务端信息
    public final void doForeverDel() {
        showLoadingDialog(null, AppContext.getString(R.string.handling), true);
        JSONArray array = new JSONArray();
        for(int i = 0; i < mList.size(); i ++) {
            if (mList.get(i).isSelected) {
                JSONObject object = new JSONObject();
                try {
                    object.put("cbid", mList.get(i).getCbObj().getCbid());
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Same building steps as doRecover, but with reqtype "foreverdellist", the key "dellist"
        // and a different ApiClient method.
        ApiClient.getInstance().loadCustomBrushPlusExtra(new RecycleDeleteCallback(RecyclingBinActivity.this), ParamMap.create()
                .add("data", JSON.toJSONString(ParamMap.create().add("jid", StringUtil.getUserDirectory())
                        .add("reqtype","foreverdellist").add("subtype", String.valueOf(mToolType))
                        .add("dellist", array.toString()))));
    }

    // 获取笔刷回收站集合数据, 展示出来
    private void loadDelCBList(int type) {
        showLoadingDialog(null, AppContext.getString(R.string.handling), true);
        // Unlike restore and delete, these parameters are sent flat, not wrapped in a "data" JSON
        // string.
        ApiClient.getInstance().loadCustomBrushTemplate(new RecycleBinCallback(this), ParamMap.create()
                .add("jid", StringUtil.getUserDirectory()).add("reqtype", "getdellist").add("subtype", String.valueOf(type)));
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityRestart() {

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
    public void onActivityDestroy() {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The adapter position is used as an index into mList without a bounds check.
        PaintRecycleBean bean = mList.get(position);
        bean.isSelected = !bean.isSelected;
        mAdapter.notifyItemChanged(position);
        if (bean.isSelected) {
            // Keeps mSelectedCount matched to the flag that was just flipped.
            mSelectedCount ++;
        } else {
            mSelectedCount --;
        }
        changeSelectedText();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unhandled.
        return false;
    }

    public final void normalUi() {
        // Closes the loading dialog opened by loadDelCBList, doRecover or doForeverDel.
        dismissDialog();
    }

    public final void sendToolChangedEvent() {
        // Posts the current tool type through EventBusHelper for subscribers outside this
        // activity.
        IndexHolder indexHolder = new IndexHolder();
        indexHolder.setIndex(mToolType);
        EventBusHelper.post(indexHolder);
    }
}
