/*
 * Shows a sortable list of brush settings and handles its clicks. The base onCreate creates the
 * adapter in initView before initData fills the list. Check mode turns off swipe and drag. The
 * operate icon opens a popup of operation labels, and one popup item listener is kept behind a
 * soft reference and released on destroy.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import app.brush2.BrushSettings;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.adapter.PaintItemListAdapter;
import com.lanberix.huabar.new_version.view.dialog2.MyGalveRaDialog;
import com.lanberix.huabar.new_version.view.dialog2.PaintInputDialog;
import com.lanberix.huabar.new_version.view.pops.PaintOperatePopupWindow;
import com.lanberix.huabar.new_version.view.pops.adapters.PaintOperateListAdapter;
import com.lanberix.huabar.new_version.view.pops.interfaces.OnItemClickListener;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class PaintListActivity extends RecyclerViewSortableActivity<BrushSettings, PaintItemListAdapter> implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Lets successive operate clicks reuse one listener; if the garbage collector clears it,
     * onClick builds a new one.
     */
    public SoftReference<PaintOperateClickListener> mOperateClickedReference;

    /**
     * Static, so it reaches the activity only through its own field, which release sets to null;
     * tag is the brush whose operate icon was clicked last.
     */
    private static class PaintOperateClickListener implements OnItemClickListener<String> {
        public PaintListActivity activity;
        public BrushSettings tag;

        public PaintOperateClickListener(PaintListActivity activity) {
            this.activity = activity;
        }

        public void setTag(BrushSettings tag) {
            this.tag = tag;
        }

        public void release() {
            activity = null;
            tag = null;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, String data) {

        }
    }

    /**
     * Builds a new list of six labels in a fixed order on each call; the popup adapter shows them
     * as its rows.
     */
    private List<String> getOperateList(BrushSettings data) {
        ArrayList<String> list = new ArrayList<>();
        list.add("销售");
        list.add("赠送");
        list.add("复制");
        list.add("删除");
        list.add("重命名");
        list.add("排序");
        return list;
    }

    @Override
    public void initData() {
        super.initData();
        // Adds ten default brush settings; mAdapter already exists because the base onCreate runs
        // initView first.
        for (int i = 0; i < 10; i++) {
            BrushSettings settings = new BrushSettings();
            mDataList.add(settings);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        // The string extra under key becomes the top bar title, with the built-in label used when
        // the intent has none.
        String title = intent.getStringExtra("key");
        if (title == null) {
            title = "笔刷";
        }
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, title, R.drawable.icon_paint_do_check, this);
        mAdapter.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe needs the base conditions and no check mode; the drag check below follows the same
        // rule.
        return super.isItemViewSwipeEnabled() && !mAdapter.isCheckMode();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return super.isLongPressDragEnabled() && !mAdapter.isCheckMode();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Runs after the base has detached drag sorting; the adapter listener and the popup
        // listener are cleared so neither keeps a path back to this activity.
        mAdapter.setOnClickListener(null);
        if (mOperateClickedReference != null) {
            PaintOperateClickListener listener = mOperateClickedReference.get();
            if (listener != null) {
                listener.release();
            }
            mOperateClickedReference.clear();
        }
        mOperateClickedReference = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_right:
                //显示选择勾
                mAdapter.setCheckMode(!mAdapter.isCheckMode());
                // Redraws every row so the check marks follow the new mode.
                mAdapter.notifyDataSetChanged();
                PaintInputDialog dialog = new PaintInputDialog(this);
                dialog.show();
                break;
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.iv_paint_operate:
                //操作
                final BrushSettings tag = (BrushSettings) v.getTag();
                if (tag == null) {
                    return;
                }
                PaintOperateListAdapter adapter = new PaintOperateListAdapter(this, getOperateList(tag));
                PaintOperatePopupWindow operatePopupWindow = new PaintOperatePopupWindow(this);
                operatePopupWindow.setAdapter(adapter);
                operatePopupWindow.show(v);
                // Reuses the softly held listener if still reachable, otherwise holds a new one;
                // setTag then points it at this click's brush.
                PaintOperateClickListener listener = mOperateClickedReference == null ? null : mOperateClickedReference.get();
                if (listener == null) {
                    listener = new PaintOperateClickListener(this);
                    mOperateClickedReference = new SoftReference<>(listener);
                }
                listener.setTag(tag);
                //暂不实现方法
                operatePopupWindow.setItemClickListener(listener);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        ArrayList<BrushSettings> brushList = new ArrayList<>();
        // Brushes whose index divides by 21 are disabled, so with i from 0 to 39 only items 0 and
        // 21 are.
        for (int i = 0; i < 40; i++) {
            BrushSettings brush = new BrushSettings();
            if (i % 21 == 0) {
                brush.setEnabled(false);
            }
            brushList.add(brush);
        }
        MyGalveRaDialog galveRaDialog = new MyGalveRaDialog(this);
        galveRaDialog.setData(brushList);
        galveRaDialog.show();
    }

    @Override
    public PaintItemListAdapter getAdapter() {
        // Called once from the base initView, after mDataList was created at field declaration.
        return new PaintItemListAdapter(this, R.layout.list_item_custom_paint, mDataList);
    }
}
