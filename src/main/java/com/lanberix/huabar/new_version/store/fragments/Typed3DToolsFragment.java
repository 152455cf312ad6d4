/*
 * Hosts a two-tab 3D store page: a grid RecyclerView, topped by a banner header, shows either the
 * model list or the scene list. Switching tabs copies the chosen backing list into mUiDataList and
 * refreshes the header/footer wrapper. initView fills the backing lists, builds the banner and
 * adapters, then applies the selected tab. Item clicks, after the header row is subtracted, either
 * open a category page or show a toast. Search requests arrive as StatusBean events on the main
 * thread, filtered by category id and last query; onDestroyView stops the banner and unregisters
 * from the bus.
 */
package com.lanberix.huabar.new_version.store.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.StatusBean;
import app.model.ToggleItem;
import app.store.tools.delegate.Entrance3DDelegate;
import app.store.tools.delegate.Tools3DDelegate;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.model.StoreBannerData3D;
import com.lanberix.huabar.new_version.store.ModelCategoryListActivity;
import com.lanberix.huabar.new_version.store.adapter.StoreBannerPagerAdapter;
import com.lanberix.huabar.new_version.view.banner.FixedSpeedScroller;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;
import com.lanberix.huabar.new_version.view.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 3D 工具
 */
public class Typed3DToolsFragment extends BaseFragmentImpl implements OnLoadMoreListener, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Public sizing constants shared with Tools3DListAdapter, which derives its icon width from
     * this padding, the gap and the column count.
     */
    public static final int LIST_HORIZONTAL_PADDING = UiUtils.getDimenPx(R.dimen.new_dimen_15dp);
    public static final int LIST_VERTICAL_PADDING = UiUtils.dpToPx(10);
    public static final int GRID_COLUMN_COUNT = 2;
    public static final int GRID_ITEM_SPACE = UiUtils.getDimenPx(R.dimen.new_dimen_7dp);
    /**
     * Banner height is width / 1.8; a 990 px wide banner is 550 px tall.
     */
    public final float BANNER_RATIO = 1.8f;

    public TextView mTv3DModel, mTv3DScene;
    public View mIndicator3DModel, mIndicator3DScene;

    public RecyclerView mRecyclerView;
    public SwipeToLoadLayout mSwipeLayout;
    public HeaderAndFooterWrapper<ToggleItem> mAdapter;
    /**
     * The list the inner adapter was built on; tab switches refill it in place from one of the two
     * lists below.
     */
    public final ArrayList<ToggleItem> mUiDataList = new ArrayList<>();
    public final ArrayList<ToggleItem> m3DModelList = new ArrayList<>();
    public final ArrayList<ToggleItem> m3DSceneList = new ArrayList<>();
    public final ArrayList<StoreBannerData3D> mBannerList = new ArrayList<>();
    public StoreBannerPagerAdapter mBannerAdapter;

    public boolean is3DModelSelected = true;
    public String mOwnerJid;
    public int mPageType;
    /**
     * Default category, replaced by the "type" argument when present; onDoSearch only acts on
     * events whose count equals it.
     */
    public int mCategoryId = 71;
    public boolean isSearchCanceled = false;
    public String mSearchWord = null;

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return UiUtils.inflateLayout(mActivity, R.layout.fragment_typed_tools_3d);
    }

    @Override
    public void initView(View root) {
        // Backing lists are filled first so that onPageSelected at the end has something to copy
        // into the grid.
        generateData();
        findView(R.id.root_3d_model, root).setOnClickListener(this);
        findView(R.id.root_3d_scene, root).setOnClickListener(this);
        mTv3DModel = findView(R.id.tv_3d_model, root);
        mTv3DScene = findView(R.id.tv_3d_scene, root);
        mIndicator3DModel = findView(R.id.line_3d_model, root);
        mIndicator3DScene = findView(R.id.line_3d_scene, root);

        mSwipeLayout = findView(R.id.swipeToLoadLayout, root);
        // refresh layout about setting
        mSwipeLayout.setPadding(LIST_HORIZONTAL_PADDING, LIST_VERTICAL_PADDING, LIST_HORIZONTAL_PADDING, 0);
        mSwipeLayout.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_F5F5F5));
        // Pull-to-refresh is off; only load-more is wired, to onLoadMore.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);

        mRecyclerView = findView(R.id.swipe_target, root);
        final MultiItemTypeAdapter<ToggleItem> baseAdapter = new MultiItemTypeAdapter<>(mActivity, mUiDataList);
        baseAdapter.setOnItemClickListener(this);
        // 注册 item view delegate
        baseAdapter.addItemViewDelegate(new Entrance3DDelegate());
        baseAdapter.addItemViewDelegate(new Tools3DDelegate());

        mAdapter = new HeaderAndFooterWrapper<>(baseAdapter);
        // banner
        mAdapter.addHeaderView(loadHeaderView());
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, GRID_COLUMN_COUNT);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpaceDecoration(GRID_ITEM_SPACE,
                1, false, 1));
        mRecyclerView.setAdapter(mAdapter);

        // Runs after every view is bound, so the guard in onPageSelected passes and the default
        // model tab is drawn and filled.
        onPageSelected();
        // Paired with the unregister call in onDestroyView.
        EventBusHelper.register(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void arguments(Bundle arguments) {
        super.arguments(arguments);

        // Fragment arguments must be non-null here; a missing "type" key keeps 71. The activity
        // intent's own "type" extra is read separately into mPageType.
        mCategoryId = arguments.getInt("type", mCategoryId);
        Intent intent = mActivity.getIntent();
        mPageType = intent.getIntExtra("type", 0);
        mOwnerJid = intent.getStringExtra("jid");
    }

    /**
     * 填充测试数据
     */
    private void generateData() {
        for (int i = 0; i < 50; i++) {
            ToggleItem toolsIcon = new ToggleItem();
            m3DModelList.add(toolsIcon);
            // The first four model items are checked. onItemClick opens the category list for
            // checked items and shows a toast for the rest.
            if (i < 4) {
                toolsIcon.setChecked(true);
            }
        }
        for (int i = 0; i < 20; i++) {
            ToggleItem toolsIcon = new ToggleItem();
            m3DSceneList.add(toolsIcon);
        }
    }


    private View loadHeaderView() {
        // Three banner entries exceed MIN_LOOPER_COUNT, so creating the adapter below starts
        // autoplay.
        for (int i = 0; i < 3; i++) {
            final StoreBannerData3D bannerData3D = new StoreBannerData3D();
            bannerData3D.setUrl(ImageUtils.getResUri(R.drawable.aliwx_head_bg_0));
            mBannerList.add(bannerData3D);
        }

        View view = UiUtils.inflateLayout(mActivity, R.layout.layout_fragment_3d_tools_header);
        final ViewPager bannerPager = findView(R.id.viewpager_banner, view);
        int width = UiUtils.getScreenWidth() - LIST_HORIZONTAL_PADDING * 2;
        bannerPager.getLayoutParams().height = (int) (width / BANNER_RATIO);
        mBannerAdapter = new StoreBannerPagerAdapter(bannerPager, mBannerList);
        bannerPager.setAdapter(mBannerAdapter);

        try {
            // Reflection replaces ViewPager's private mScroller with a FixedSpeedScroller set up
            // with a linear interpolator and setmDuration(800), and this applies to autoplay steps
            // as well. If the field cannot be found or set, the exception is ignored and the pager
            // keeps its default scroller.
            final Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(mActivity, new LinearInterpolator());
            field.set(bannerPager, scroller);
            scroller.setmDuration(800);

        } catch (Exception ignore) {

        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_3d_model:
                // Tapping the tab that is already selected returns without touching the list.
                if (is3DModelSelected) {
                    return;
                }
                is3DModelSelected = true;
                onPageSelected();
                break;

            case R.id.root_3d_scene:
                if (!is3DModelSelected) {
                    return;
                }
                is3DModelSelected = false;
                onPageSelected();
                break;

            default:
                break;
        }
    }

    private void onPageSelected() {
        // Before initView binds the views there is nothing to recolor, and mRecyclerView and
        // mSwipeLayout would be null as well.
        if (mTv3DModel == null) {
            return;
        }

        // Halts any fling and ends the load-more state before the list contents are swapped.
        mRecyclerView.stopScroll();
        mSwipeLayout.setLoadingMore(false);
        int colorSelected = UiUtils.getColor2(R.color.new_color_29CC88);
        int colorNormal = UiUtils.getSkinColor(R.color.new_color_999999);
        mTv3DModel.setTextColor(is3DModelSelected ? colorSelected : colorNormal);
        mTv3DScene.setTextColor(is3DModelSelected ? colorNormal : colorSelected);
        mIndicator3DModel.setVisibility(is3DModelSelected ? View.VISIBLE : View.INVISIBLE);
        mIndicator3DScene.setVisibility(is3DModelSelected ? View.INVISIBLE : View.VISIBLE);

        exchangeUiData();
    }

    private void exchangeUiData() {
        // Refilled in place because the inner adapter keeps this same instance. The wrapper is
        // notified so header and items rebind together.
        mUiDataList.clear();
        mUiDataList.addAll(is3DModelSelected ? m3DModelList : m3DSceneList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBannerAdapter != null) {
            // clearAll also empties mBannerList, since the adapter shares it. Its
            // notifyDataSetChanged stops the autoplay callback, which an empty list never
            // restarts.
            mBannerAdapter.clearAll();
        }
        EventBusHelper.unregister(this);
        if (mActivity != null) {
            mActivity.removeView(mSwipeLayout);
        }

        if (mAdapter != null) {
            mAdapter.clear();
        }
    }


    @Override
    public void onLoadMore() {

    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Wrapper positions count the banner header first: tapping the first grid item gives 1,
        // minus one header = index 0.
        position -= mAdapter.getHeadersCount();
        if(mUiDataList.get(position).isChecked()) {
            HIntent.create(mActivity, ModelCategoryListActivity.class)
                    .putExtra("modelName",mUiDataList.get(position).getLabel())
                    .putExtra("classId",mUiDataList.get(position).getKey())
                    .start();
        }else {
            UiUtils.showToast("进入工具详情页面");
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoSearch(StatusBean statusBean) {
        if (statusBean == null) {
            return;
        }
        // A checked StatusBean marks the search as cancelled; clearing mSearchWord lets the same
        // word be searched again later.
        if (statusBean.isChecked()) {
            isSearchCanceled = true;
            mSearchWord = null;
            return;
        }
        // getCount carries the target category id; events for other categories are ignored.
        if (statusBean.getCount() != mCategoryId) {
            return;
        }

        isSearchCanceled = false;
        // Empty text or a repeat of the last word does nothing, so sending the same word twice
        // runs one search until a cancel resets mSearchWord.
        if (!TextUtils.isEmpty(statusBean.getText())
                && !TextUtils.equals(statusBean.getText(), mSearchWord)) {
            mSearchWord = statusBean.getText();
            // The query goes to whichever list the currently selected tab shows.
            if (is3DModelSelected) {
                searchModel(statusBean.getText());
            } else {
                searchScene(statusBean.getText());
            }
        }
    }

    private void searchModel(String text) {
    }

    private void searchScene(String text) {
    }

}
