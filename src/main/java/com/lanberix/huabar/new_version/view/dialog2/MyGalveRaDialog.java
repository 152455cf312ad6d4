/*
 * Bottom dialog showing a list of BrushSettings in a five-column grid inside a SwipeToLoadLayout.
 * Items whose isEnabled is true take one cell; all others span the full row. The first setData
 * call creates the adapter with two item delegates and a click listener. Later calls replace the
 * adapter's list contents in place. The notify methods forward to the adapter and do nothing
 * before the first setData.
 */
package com.lanberix.huabar.new_version.view.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import app.brush2.BrushSettings;
import app.galvera.delegate.LibPaintDelegate;
import app.galvera.delegate.PaintFolderDelegate;
import app.galvera.dialog.HeightClickListener;
import app.galvera.dialog.GalveRaItemClickListener;
import app.util.UiUtils;
import app.util2.ViewUtil;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * @desc: 我的画笔库
 */

public class MyGalveRaDialog extends Dialog implements OnLoadMoreListener {
    public Context mContext;

    public final int COLUMN_COUNT = 5;

    public SwipeToLoadLayout mSwipeLayout;
    public RecyclerView mRecyclerView;

    public MultiItemTypeAdapter<BrushSettings> mAdapter;

    public MyGalveRaDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog_style);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = UiUtils.inflateLayout(context, R.layout.layout_dialog_pain_lib);
        view.setOnClickListener(new HeightClickListener(this));
        setContentView(view);
        // Width is the full screen width.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = UiUtils.getScreenWidth();
        // Height is three quarters of the screen height, truncated to int; for example, a 1920px
        // screen gives 1440px.
        getWindow().getAttributes().height = (int) (UiUtils.getScreenHeight() * 3.0f / 4);
        mSwipeLayout = ViewUtil.findView(R.id.swipeToLoadLayout, view);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView = ViewUtil.findView(R.id.swipe_target, view);
        mRecyclerView.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_FFFFFF));
        GridLayoutManager manager = new GridLayoutManager(context, COLUMN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads the adapter's own list, so it must match the items the grid
                // shows. An item with isEnabled false returns 5 and takes a whole row; an enabled
                // item takes one of the five cells.
                return mAdapter.getDatas().get(position).isEnabled() ? 1 : COLUMN_COUNT;
            }
        });
        mRecyclerView.setLayoutManager(manager);
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        if (mAdapter != null)
            mAdapter.notifyItemChanged(position);
    }

    public void notifyItemInserted(int position) {
        if (mAdapter != null)
            mAdapter.notifyItemInserted(position);
    }

    public void notifyItemRemoved(int position) {
        if (mAdapter != null)
            mAdapter.notifyItemRemoved(position);
    }

    public void setData(List<BrushSettings> data) {
        // A null list is ignored, and whatever is already shown stays.
        if (data == null)
            return;
        if (mAdapter == null) {
            mAdapter = new MultiItemTypeAdapter<BrushSettings>(mContext, data);
            mAdapter.addItemViewDelegate(new LibPaintDelegate());
            mAdapter.addItemViewDelegate(new PaintFolderDelegate());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new GalveRaItemClickListener(this));
        } else {
            // Later calls clear the adapter's list, copy the new entries into it and refresh every
            // item, keeping the same adapter and click listener.
            mAdapter.getDatas().clear();
            mAdapter.getDatas().addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {

    }
}
