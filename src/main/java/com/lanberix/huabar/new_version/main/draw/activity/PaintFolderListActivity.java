/*
 * Shows brush folders either for management or, when the "type" extra equals
 * TYPE_CHOSE_TARGET_FOLDER, for picking a target folder. In picking mode the title and right
 * button change and swipe and drag are turned off. The list is filled with ten blank BrushPreset
 * entries. Tapping a folder's operation icon opens a popup with rename, delete and sort, whose
 * click listener is kept through a soft reference, reused and pointed at the tapped folder. In
 * manage mode the right button toggles check mode, and in check mode item taps flip a folder's
 * selection.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.brush2.BrushPreset;
import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.adapter.PaintFolderListAdapter;
import com.lanberix.huabar.new_version.view.pops.PaintOperatePopupWindow;
import com.lanberix.huabar.new_version.view.pops.adapters.PaintOperateListAdapter;
import com.lanberix.huabar.new_version.view.pops.interfaces.OnItemClickListener;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class PaintFolderListActivity extends RecyclerViewSortableActivity<BrushPreset, PaintFolderListAdapter> implements MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Compared against mPageType to tell picking mode from manage mode.
     */
    public static int TYPE_CHOSE_TARGET_FOLDER = 1;
    /**
     * A soft reference lets the listener be reclaimed; onClick builds a new one when get() returns
     * null.
     */
    public SoftReference<FolderOperateListener> mOperateClickedReference;
    public int mPageType;

    /**
     * Holds the activity and the current folder until release() drops both.
     */
    private static class FolderOperateListener implements OnItemClickListener<String> {
        public BrushPreset folder;
        public PaintFolderListActivity activity;

        public FolderOperateListener(PaintFolderListActivity activity) {
            this.activity = activity;
        }

        public void setFolder(BrushPreset folder) {
            this.folder = folder;
        }

        public void release() {
            this.activity = null;
            this.folder = null;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, String o) {
        }
    }

    @Override
    public void initView() {
        // Set before super.initView so that any page-type checks made during it already see the
        // right mode.
        mPageType = getIntent().getIntExtra("type", 0);
        super.initView();
        TextView rightText = (TextView) findView(R.id.right_text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextSize(16.0F);
        if (isChoseTargetFolder()) {
            // Picking mode has no back icon and its right button reads cancel; manage mode has a
            // back icon and a "new" button.
            AppContext.setupTopBarWithTitle(this, -1, "选择目标文件夹", -1, this);
            rightText.setText(R.string.cancel);
        } else {
            AppContext.setupTopBarWithTitle(this, R.drawable.new_back, "管理文件夹", -1, this);
            rightText.setText("+新建");
        }
        rightText.setOnClickListener(this);

        mAdapter.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    private boolean isChoseTargetFolder() {
        return PaintFolderListActivity.TYPE_CHOSE_TARGET_FOLDER == mPageType;
    }

    @Override
    public void initData() {
        super.initData();
        // Ten placeholder folders are appended after the base data, then every row is rebound.
        for (int i = 0; i < 10; ++i) {
            BrushPreset folder = new BrushPreset();
            mDataList.add(folder);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe here and drag below stay on only if the base class allows them, and both are off
        // in picking mode.
        return super.isItemViewSwipeEnabled() && !isChoseTargetFolder();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return super.isLongPressDragEnabled() && !isChoseTargetFolder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.iv_folder_operate:
                // The folder comes from the icon's tag, and a view with no tag is ignored.
                BrushPreset folder = (BrushPreset) v.getTag();
                if(folder == null){
                    return;
                }
                PaintOperateListAdapter adapter = new PaintOperateListAdapter(this, getOperateList(folder));
                PaintOperatePopupWindow window = new PaintOperatePopupWindow(this);
                window.setAdapter(adapter);
                window.showAsDropDown(v);
                // One listener serves every popup; setFolder retargets it to the folder just
                // tapped.
                FolderOperateListener listener = mOperateClickedReference == null ? null : mOperateClickedReference.get();
                if (listener == null) {
                    listener = new FolderOperateListener(this);
                    mOperateClickedReference = new SoftReference<>(listener);
                }
                listener.setFolder(folder);
                window.setItemClickListener(listener);
                break;
            case R.id.right_text:
                // In picking mode this click does nothing; in manage mode it toggles check mode
                // and rebinds all rows to show it.
                if (!isChoseTargetFolder()) {
                    mAdapter.setCheckMode(!mAdapter.isCheckMode());
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        // Outside check mode, taps do nothing.
        if (!mAdapter.isCheckMode()) {
            return;
        }
        BrushPreset folder = mDataList.get(position);
        folder.setSelected(!folder.isSelected());
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Releasing the listener clears its activity and folder fields, so a popup still holding
        // it no longer reaches this screen.
        mAdapter.setOnClickListener(null);
        if(mOperateClickedReference != null){
            FolderOperateListener listener = mOperateClickedReference.get();
            if (listener != null) {
                listener.release();
            }
            mOperateClickedReference.clear();
        }
        mOperateClickedReference = null;
    }

    /**
     * Always the same three labels, whatever folder is passed.
     */
    private List<String> getOperateList(BrushPreset folder) {
        ArrayList<String> list = new ArrayList<>();
        list.add("重命名");
        list.add("删除");
        list.add("排序");
        return list;
    }

    @Override
    public PaintFolderListAdapter getAdapter() {
        // Picking mode and manage mode use different row layouts over the same data list.
        int layoutId = isChoseTargetFolder() ? R.layout.list_item_chose_paint_folder : R.layout.list_item_custom_paint_folder;
        return new PaintFolderListAdapter(this, layoutId, mDataList);
    }
}
