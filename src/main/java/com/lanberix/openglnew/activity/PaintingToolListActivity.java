/*
 * Presents a bottom-anchored window for choosing paint tools. It has a horizontal recently-used
 * row, a five-page ViewPager of classified tool fragments with matching tab labels, a set of
 * function shortcuts and a search panel. Choices go to a PaintOperate callback that is held only
 * between doRegister and doUnRegister. Tapping a tool either sets the paint mode at once or, for
 * ids above 27, first checks BrushManager and may prompt for sync or start a download. The search
 * panel is built the first time it opens; a debounced text watcher runs SearchRunnable on the main
 * handler, which filters a merged list of system and BrushManager tool nodes by name.
 */
package com.lanberix.openglnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.CommonUtil;
import app.apply.EventBusHelper;
import app.brush2.BrushManager;
import app.brush2.PaintToolNodeFactory;
import com.lanberix.huabar.new_version.utils.GeneralUtils;
import app.util.AppLogger;
import com.lanberix.huabar.new_version.utils.UiUtil;
import app.brush.delegate.RecentToolDelegate;
import app.crashlog.FileHelper;
import app.editor.callbacks.BrushDownloadCallback;
import app.editor.callbacks.PaintingToolSyncImmediatelyListener;
import app.editor.callbacks.PaintingToolSyncLaterListener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.eventbus.draw.IRegisterCallback;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.main.draw.fragment.PaintingToolsClassifyFragment;
import com.lanberix.huabar.new_version.model.PaintToolNode;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.LinearSpaceDecorationHorizontal;
import com.lanberix.openglnew.PaintOperate;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

import java.util.ArrayList;

/**
 * Serves as click, page-change and list-item listener for its own views, and as the
 * IRegisterCallback target that receives the PaintOperate used to act on the drawing.
 */
public class PaintingToolListActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, MultiItemTypeAdapter.OnItemClickListener, IRegisterCallback<PaintOperate> {

    /**
     * Int intent extra compared in initView with the number of local tool nodes from BrushManager;
     * a larger value shows a reminder dialog.
     */
    public static final String KEY_CB_COUNT = "cbcount";
    /**
     * Boolean intent extra that picks the locked or plain grid icon; it defaults to false when
     * absent.
     */
    public static final String KEY_GRID_CONTROL_LOCKED = "gridControlEnable";

    /**
     * Page indices shared by onClick, setSelectedTab and ToolsClassifyPagerAdapter positions, so
     * all three must keep the same order of 0 to 4.
     */
    public final int INDEX_ALL = 0;
    public final int INDEX_PAINT = 1;
    public final int INDEX_MATERIAL = 2;
    public final int INDEX_BACKGROUND = 3;
    public final int INDEX_WATERMARK = 4;

    /**
     * Column count of the search grid, also passed to getItemWidth so item width follows the
     * column count.
     */
    public final int GRID_COLUMN_COUNT = 6;
    /**
     * Width-to-height threshold used by adjustViewHeight; UI_VIEW_WEIGHT is the fraction of height
     * the window takes.
     */
    public final float UI_WINDOW_RATIO = 0.5622189F;
    public final float UI_VIEW_WEIGHT = 0.7256372F;

    public TextView mTvClassifyAll;
    public TextView mTvClassifyPaint;
    public TextView mTvClassifyMaterial;
    public TextView mTvClassifyBackground;
    public TextView mTvClassifyWatermark;
    public ViewPager mViewPager;

    public View mRootLocalPaintList;
    public View mRootSearchPaintList;
    public EditText mEtSearchInput;
    public RecyclerView mRecyclerSearchResult;
    public View mTvToolMore;

    public MultiItemTypeAdapter<PaintToolNode> mRecentlyUsedAdapter;
    public MultiItemTypeAdapter<PaintToolNode> mSearchListAdapter;

    /**
     * Search source, appended once in initSearchRecyclerView and never cleared, so it is only
     * filled on the first search open.
     */
    public final ArrayList<PaintToolNode> mLocalToolList = new ArrayList<>();
    /**
     * Stays null until search first opens; initSearchRecyclerView uses that null as its "not yet
     * built" check.
     */
    public ArrayList<PaintToolNode> mSearchedToolList;

    /**
     * Set by doRegister and cleared by doUnRegister, so every use checks for null first.
     */
    public PaintOperate mPaintOperateCallback;

    /**
     * Tells onItemClick which list the clicked position indexes into.
     */
    public boolean isSearchMode = false;
    public SearchTextWatcher mTextWatcher;

    /**
     * Creates a fresh PaintingToolsClassifyFragment for each position, giving it the position both
     * through the constructor and as the "type" argument; the state pager adapter may destroy and
     * rebuild pages as the user swipes.
     */
    private static class ToolsClassifyPagerAdapter extends FragmentStatePagerAdapter {
        public final int TOOLS_CLASSIFY_COUNT = 5;

        public ToolsClassifyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            args.putInt("type", position);
            Fragment fragment = new PaintingToolsClassifyFragment(position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return TOOLS_CLASSIFY_COUNT;
        }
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

    /**
     * Drops the callback and tears down the search watcher; mTextWatcher is still null if search
     * was never opened, hence the check.
     */
    @Override
    public void onActivityDestroy() {
        doUnRegister(null);
        if (null != mTextWatcher) {
            // Detaching first stops the EditText from holding the watcher, and release then clears
            // the activity from any pending SearchRunnable and cancels it.
            mEtSearchInput.removeTextChangedListener(mTextWatcher);
            mTextWatcher.release();
        }
        mTextWatcher = null;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * initView must run before initData, because initData uses mRecentlyUsedAdapter, which
     * initView creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting_tool_list);
        initView();
        initData();
    }

    /**
     * Sizes the window as a full-width bottom sheet. Below the ratio, the height is a fixed share
     * of the screen height. At or above it, the formula reduces to screenW / UI_WINDOW_RATIO *
     * UI_VIEW_WEIGHT, so the height follows the width. Example: 1080x2340 gives a ratio of 0.4615
     * and a height of 1697. 1080x1920 gives 0.5625, so the height is about 1393. A 1920x1080
     * landscape screen works out to about 2478 and is capped to 1080.
     */
    private void adjustViewHeight() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UiUtil.getScreenWidth();
        params.gravity = Gravity.BOTTOM;

        int screenH = UiUtil.getScreenHeight();
        int screenW = UiUtil.getScreenWidth();
        float curWindowRatio = (screenW * 1.0f) / screenH;
        if (curWindowRatio < UI_WINDOW_RATIO) {
            params.height = (int) (screenH * UI_VIEW_WEIGHT);
        } else {
            float scaleRatio = curWindowRatio / UI_WINDOW_RATIO;
            params.height = (int) (screenH * scaleRatio * UI_VIEW_WEIGHT);
        }

        // The width-based branch can exceed the screen on wide displays, so the height is clamped
        // to the screen height.
        if (params.height > screenH) {
            params.height = screenH;
        }
        getWindow().setAttributes(params);
    }

    @Override
    public void initView() {
        adjustViewHeight();
        // A tap outside the window closes the activity without calling the callback.
        setFinishOnTouchOutside(true);

        RecyclerView recyclerRecentlyUsed = (RecyclerView) findView(R.id.recycler_recently_used);
        recyclerRecentlyUsed.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        LinearSpaceDecorationHorizontal spaceDecoration = new LinearSpaceDecorationHorizontal();
        int offsetHor = UiUtil.dp2px(8);
        spaceDecoration.setOffset(offsetHor, 0, offsetHor, 0);
        recyclerRecentlyUsed.addItemDecoration(spaceDecoration);
        // The adapter is built on the list returned by CurrentPaintInfo; its click positions are
        // later resolved in onItemClick.
        ArrayList<PaintToolNode> toolList = CurrentPaintInfo.get().getRecentlyUsedList();
        mRecentlyUsedAdapter = new MultiItemTypeAdapter<>(this, toolList);
        // Gives six items and seven 15dp spacings, the same form the search grid uses with its
        // column count.
        int itemWidth = UiUtil.getItemWidth(6, UiUtil.dp2px(15) * 7);
        mRecentlyUsedAdapter.addItemViewDelegate(new RecentToolDelegate(itemWidth));
        recyclerRecentlyUsed.setAdapter(mRecentlyUsedAdapter);
        mRecentlyUsedAdapter.setOnItemClickListener(this);

        mTvClassifyAll = (TextView) findView(R.id.tv_tool_classify_all);
        mTvClassifyPaint = (TextView) findView(R.id.tv_tool_classify_paint);
        mTvClassifyMaterial = (TextView) findView(R.id.tv_tool_classify_material);
        mTvClassifyBackground = (TextView) findView(R.id.tv_tool_classify_background);
        mTvClassifyWatermark = (TextView) findView(R.id.tv_tool_classify_watermark);
        mTvClassifyAll.setOnClickListener(this);
        mTvClassifyPaint.setOnClickListener(this);
        mTvClassifyMaterial.setOnClickListener(this);
        mTvClassifyBackground.setOnClickListener(this);
        mTvClassifyWatermark.setOnClickListener(this);

        mViewPager = (ViewPager) findView(R.id.viewPager);
        mViewPager.setAdapter(new ToolsClassifyPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(this);

        //search
        mRootLocalPaintList = findView(R.id.roo_local_paint_list);
        mRootSearchPaintList = findView(R.id.root_search_paint_list);
        mEtSearchInput = (EditText) findView(R.id.et_search_input);
        mRecyclerSearchResult = (RecyclerView) findView(R.id.recycler_search_paint_list);
        mTvToolMore = findView(R.id.tv_search_tool_more);
        mTvToolMore.setOnClickListener(this);

        findView(R.id.root_fun_symmetry).setOnClickListener(this);
        findView(R.id.root_fun_layer).setOnClickListener(this);
        findView(R.id.root_fun_save).setOnClickListener(this);
        findView(R.id.root_fun_area).setOnClickListener(this);
        findView(R.id.root_fun_grid).setOnClickListener(this);
        findView(R.id.root_fun_fill_color).setOnClickListener(this);
        findView(R.id.root_fun_shape).setOnClickListener(this);
        findView(R.id.root_fun_font).setOnClickListener(this);
        findView(R.id.root_fun_filter).setOnClickListener(this);
        findView(R.id.root_fun_setting).setOnClickListener(this);
        findView(R.id.root_body_model).setOnClickListener(this);
        findView(R.id.iv_tool_search).setOnClickListener(this);
        findView(R.id.tv_search_cancel).setOnClickListener(this);

        // Both extras are optional; their defaults (false, 0) mean an unlocked grid icon and no
        // reminder.
        Intent intent = getIntent();

        //Grid Icon
        boolean isGridControlEnable = intent.getBooleanExtra(KEY_GRID_CONTROL_LOCKED, false);
        ((ImageView) findView(R.id.iv_grid_icon)).setImageResource(isGridControlEnable ? R.drawable.icon_canvas_gridline_lock : R.drawable.icon_canvas_gridline);

        // sync cloud brush remind message
        int paintCount = intent.getIntExtra(KEY_CB_COUNT, 0);
        // Only a positive count is checked against BrushManager.getToolNodes(0). For example, an
        // extra of 12 with 10 local nodes shows the dialog, while 0 or a negative value skips the
        // lookup.
        if ((paintCount != 0) && (paintCount > 0)) {
            int localSize = BrushManager.getInstance(this).getToolNodes(0).size();
            if (paintCount > localSize) {
                OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
                builder.setTitle("提醒");
                builder.setMessage((CharSequence) "发现您有尚未同步的云端笔刷，是否同步？");
                builder.setContext(this);
                builder.setListener(new PaintingToolSyncImmediatelyListener(this));
                builder.show();
            }
        }
    }

    /**
     * Refreshes the recent row, then posts this activity through EventBusHelper;
     * mPaintOperateCallback is filled only when doRegister is called.
     */
    private void initData() {
        mRecentlyUsedAdapter.notifyDataSetChanged();
        EventBusHelper.post(this);
    }

    /**
     * Tab labels switch pages without animation and leave restyling to onPageSelected. Each
     * shortcut calls finish() and then its callback method; finish() does not return early, so the
     * callback still runs, and with no callback the window simply closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tool_classify_all:
                mViewPager.setCurrentItem(INDEX_ALL, false);
                break;
            case R.id.tv_tool_classify_paint:
                mViewPager.setCurrentItem(INDEX_PAINT, false);
                break;
            case R.id.tv_tool_classify_material:
                mViewPager.setCurrentItem(INDEX_MATERIAL, false);
                break;
            case R.id.tv_tool_classify_background:
                mViewPager.setCurrentItem(INDEX_BACKGROUND, false);
                break;
            case R.id.tv_tool_classify_watermark:
                mViewPager.setCurrentItem(INDEX_WATERMARK, false);
                break;
            case R.id.root_fun_symmetry:
                finish();
                if (null != mPaintOperateCallback) {
                    mPaintOperateCallback.symmetry();
                }
                break;
            case R.id.root_fun_layer:
                finish();
                if (null != mPaintOperateCallback) {
                    mPaintOperateCallback.showLayerUi();
                }
                break;
            case R.id.root_fun_save:
                finish();
                if (null != mPaintOperateCallback) {
                    mPaintOperateCallback.clickSaveNote();
                }
                break;
            case R.id.root_fun_area:
                finish();
                if (null != mPaintOperateCallback) {
                    mPaintOperateCallback.layerSelectArea();
                }
                break;
            case R.id.root_fun_grid:
                finish();
                if (null != mPaintOperateCallback) {
                    mPaintOperateCallback.changeGridCtrl();
                }
                break;
            case R.id.root_fun_fill_color:
                finish();
                if (null != mPaintOperateCallback) {
                    mPaintOperateCallback.changeFillColorCtrl();
                }
                break;
            case R.id.root_fun_shape:
                finish();
                if (null != mPaintOperateCallback) {
                    mPaintOperateCallback.changeShapeCtrl();
                }
                break;
            case R.id.root_fun_font:
                finish();
                if (null != mPaintOperateCallback) {
                    mPaintOperateCallback.openFont();
                }
                break;
            case R.id.root_fun_filter:
                finish();
                if (null != mPaintOperateCallback) {
                    mPaintOperateCallback.openFilter();
                }
                break;
            case R.id.root_fun_setting:
                finish();
                if (null != mPaintOperateCallback) {
                    mPaintOperateCallback.openSet();
                }
                break;
            case R.id.root_body_model:
                finish();
                if (null != mPaintOperateCallback) {
                    mPaintOperateCallback.startBodyModel();
                }
                break;
            // Opening search builds the panel if needed, clears the input, then shows the keyboard
            // on it.
            case R.id.iv_tool_search: {
                setSearchMode(true);
                CommonUtil.showSoftInput(mEtSearchInput);
                break;
            }
            // Leaving search only swaps visibility; the query results and the watcher are kept for
            // the next open.
            case R.id.tv_search_cancel:
                setSearchMode(false);
                CommonUtil.hideSoftInput(getApplicationContext(), mEtSearchInput);
                break;
            default:
                break;
        }
    }

    /**
     * Puts every tab back to grey 13sp so that only the tab restyled by setSelectedTab looks
     * selected.
     */
    private void resetAllClassifyTab() {
        int grey = UiUtil.getColor(R.color.new_color_999999);
        mTvClassifyAll.setTextColor(grey);
        mTvClassifyPaint.setTextColor(grey);
        mTvClassifyMaterial.setTextColor(grey);
        mTvClassifyBackground.setTextColor(grey);
        mTvClassifyWatermark.setTextColor(grey);
        mTvClassifyAll.setTextSize(13);
        mTvClassifyPaint.setTextSize(13);
        mTvClassifyMaterial.setTextSize(13);
        mTvClassifyBackground.setTextSize(13);
        mTvClassifyWatermark.setTextSize(13);
    }

    /**
     * Defaults to the All tab, so any index outside 1 to 4 highlights All.
     */
    private void setSelectedTab(int selectedIndex) {
        TextView selectedTab = mTvClassifyAll;
        if (selectedIndex == INDEX_PAINT) {
            selectedTab = mTvClassifyPaint;
        } else if (selectedIndex == INDEX_MATERIAL) {
            selectedTab = mTvClassifyMaterial;
        } else if (selectedIndex == INDEX_BACKGROUND) {
            selectedTab = mTvClassifyBackground;
        } else if (selectedIndex == INDEX_WATERMARK) {
            selectedTab = mTvClassifyWatermark;
        }
        selectedTab.setTextColor(UiUtil.getColor(R.color.new_color_333333));
        selectedTab.setTextSize(17);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Also fires for tab clicks, because setCurrentItem to a different page triggers a page
     * change; re-tapping the current tab leaves the styling as is.
     */
    @Override
    public void onPageSelected(int position) {
        resetAllClassifyTab();
        setSelectedTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shared by the recent adapter and the search adapter. The position is read from
     * mSearchedToolList in search mode, and otherwise from CurrentPaintInfo.getReverseList().
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        AppLogger.debug("testzh","onItemClick, position is: "+position);
        PaintToolNode item;
        if (isSearchMode) {
            item = mSearchedToolList.get(position);
        } else {
            item = CurrentPaintInfo.getReverseList().get(position);
        }

        int toolId = item.getToolId();
        // Ids up to 27 go straight to setPaintMode and close the window. Higher ids need a
        // CustomBrushObj from BrushManager, and a missing one shows the sync-later reminder and
        // keeps the window open.
        if (toolId > 27) {

            if (BrushManager.getInstance(this).getBrush(toolId) == null) {
                OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
                builder.setTitle("提醒");
                builder.setMessage((CharSequence) "发现您有尚未同步的云端笔刷，是否同步？");
                builder.setContext(this);
                builder.setListener(new PaintingToolSyncLaterListener(this));
                builder.show();
                return;
            }

            String picLocal = BrushManager.getInstance(this).getBrush(toolId).getPiclocal();
            AppLogger.debug("testzh", "picLocal is: " + picLocal);
            // A null or empty local picture path starts a download and keeps the window open.
            // Otherwise the mode is set and the window closes.
            if ("".equals(picLocal) || picLocal == null) {
                // need download
                CustomBrushObj obj = BrushManager.getInstance(this).getBrush(toolId);
                downLoadPic(obj);
            } else {
                if (mPaintOperateCallback != null) {
                    mPaintOperateCallback.setPaintMode(item.getToolId());
                }
                finish();
            }
        }else {
            if (mPaintOperateCallback != null) {
                mPaintOperateCallback.setPaintMode(item.getToolId());
            }
            finish();
        }
    }

    /**
     * Builds the target path from the brush directory, the file prefix, the brush cbid and ".cb1".
     * It stores that path in the object before the download starts, then hands the object, its
     * picurl and a BrushDownloadCallback to DownloadUtil while a loading dialog shows.
     */
    private void downLoadPic(CustomBrushObj obj) {
        AppLogger.debug("testzh", "in downLoadPic");
        showLoadingDialog("正在下载点图数据", UiUtil.getString(R.string.handling), true);
        BrushDownloadCallback iTask = new BrushDownloadCallback(this);
        String dirName = FileHelper.getInstance().getBrushDir();
        String finalPngName = CommonUtil.getFilePrefix() + obj.getCbid() + ".cb1";
        String localUrl = dirName + finalPngName;
        obj.setPiclocal(localUrl);
        DownloadUtil.getInstance().download(iTask, obj, obj.getPicurl(), dirName, finalPngName);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Replaces any earlier callback; the last registration wins.
     */
    @Override
    public void doRegister(PaintOperate obj) {
        mPaintOperateCallback = obj;
        AppLogger.logInfo("TOOLS_CLASSIFY_COUNT", "doRegister: " + obj);
    }

    /**
     * Ignores its argument and always clears the callback, which lets onActivityDestroy pass null.
     */
    @Override
    public void doUnRegister(PaintOperate obj) {
        mPaintOperateCallback = null;
    }

    /**
     * setText("") runs before initSearchRecyclerView, so on the first open the watcher is not yet
     * attached and nothing fires. On later opens, the cleared text triggers the watcher, whose
     * debounced run shows the "more" view and empties the results.
     */
    private void setSearchMode(boolean clickSearch) {
        mRootLocalPaintList.setVisibility(clickSearch ? View.INVISIBLE : View.VISIBLE);
        mRootSearchPaintList.setVisibility(clickSearch ? View.VISIBLE : View.INVISIBLE);

        if (!clickSearch) {
            isSearchMode = false;
            return;
        }

        isSearchMode = true;
        mEtSearchInput.setText("");
        initSearchRecyclerView();
    }

    /**
     * Runs its body once; after that mSearchedToolList is non-null and later calls return at once.
     */
    private void initSearchRecyclerView() {
        if (null != mSearchedToolList) {
            return;
        }

        mTextWatcher = new SearchTextWatcher(this);
        mEtSearchInput.addTextChangedListener(mTextWatcher);

        // System nodes come first, then BrushManager nodes. No de-duplication is done, so a name
        // present in both appears twice in results.
        mLocalToolList.addAll(PaintToolNodeFactory.getSystemToolNodes());
        mLocalToolList.addAll(BrushManager.getInstance(getApplicationContext()).getToolNodes(0));

        mSearchedToolList = new ArrayList<>();
        mRecyclerSearchResult.setLayoutManager(new GridLayoutManager(getApplicationContext(), GRID_COLUMN_COUNT));
        int spaceV = UiUtil.dp2px(15);
        mRecyclerSearchResult.addItemDecoration(new GridSpaceDecoration(spaceV, 0, true, 1));
        mSearchListAdapter = new MultiItemTypeAdapter<>(this, mSearchedToolList);
        int itemWidth = UiUtil.getItemWidth(GRID_COLUMN_COUNT, spaceV * 7);
        mSearchListAdapter.addItemViewDelegate(new RecentToolDelegate(itemWidth));
        mRecyclerSearchResult.setAdapter(mSearchListAdapter);
        mSearchListAdapter.setOnItemClickListener(this);
    }

    /**
     * Clears and notifies first, so an empty query leaves an empty grid. The match is a
     * case-insensitive substring on the node name; for example, "ink" matches a node named "Ink
     * Brush". Null nodes and nodes with empty names are skipped.
     */
    private void searchPaintTool(String aliasName) {
        mSearchedToolList.clear();
        mSearchListAdapter.notifyDataSetChanged();

        if (GeneralUtils.isEmpty(aliasName) || GeneralUtils.isEmpty(mLocalToolList)) {
            return;
        }

        for (PaintToolNode node : mLocalToolList) {
            if (null != node && !TextUtils.isEmpty(node.getName()) && node.getName().toLowerCase().contains(aliasName.toLowerCase())) {
                mSearchedToolList.add(node);
            }
        }
        mSearchListAdapter.notifyDataSetChanged();
    }

    /**
     * Driven by whether the query text is non-empty, not by whether any node matched, so a query
     * with no hits still shows the empty grid.
     */
    private void changeSearchView(boolean hasSearchResult) {
        mTvToolMore.setVisibility(hasSearchResult ? View.INVISIBLE : View.VISIBLE);
        mRecyclerSearchResult.setVisibility(hasSearchResult ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A static nested class holding the activity explicitly, so release() can break the link on
     * destroy; afterTextChanged then returns early.
     */
    private static class SearchTextWatcher implements TextWatcher {

        /**
         * Debounce window in milliseconds between the last edit and the search run.
         */
        public final long delayMillis = 50;
        public SearchRunnable searchTask;
        public Handler handler;
        public PaintingToolListActivity activity;

        public SearchTextWatcher(PaintingToolListActivity activity) {
            this.activity = activity;
            this.searchTask = new SearchRunnable(activity);
            handler = UiUtil.getMainHandler();
        }

        public void release() {
            this.activity = null;
            if (null != searchTask) {
                searchTask.clearActivity();
                handler.removeCallbacks(searchTask);
            }
            searchTask = null;
            handler = null;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            if (null == activity) {
                return;
            }

            // debounce: search only after input pauses
            handler.removeCallbacks(searchTask);
            // Each edit cancels the pending run and reschedules it. For example, three keystrokes
            // 20ms apart produce a single search 50ms after the last one.
            handler.postDelayed(searchTask, delayMillis);
        }
    }

    /**
     * Runs on the main handler; it holds the activity until clearActivity is called from
     * SearchTextWatcher.release.
     */
    private static class SearchRunnable implements Runnable {

        public PaintingToolListActivity activity;

        public SearchRunnable(PaintingToolListActivity activity) {
            this.activity = activity;
        }

        public void clearActivity() {
            activity = null;
        }

        @Override
        public void run() {
            // A run already queued when release() was called becomes a no-op here.
            if (null == activity) {
                return;
            }

            EditText editText = activity.mEtSearchInput;
            if (null == editText) {
                return;
            }

            // Reads the text when the run happens rather than when the key was pressed, so the
            // search always uses the latest input.
            String searchTxt = editText.getText().toString();
            activity.changeSearchView(!GeneralUtils.isEmpty(searchTxt));
            activity.searchPaintTool(searchTxt);
        }
    }

}
