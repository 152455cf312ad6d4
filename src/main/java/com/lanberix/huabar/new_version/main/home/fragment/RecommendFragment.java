/*
 * Shows the home recommendation feed: a header with an auto-cycling banner and a row of category
 * logos sits above a staggered grid of notes with optional native ads. A full load runs in two
 * steps: refreshData fetches the banner list, and the banner branch of onSuccess then fetches the
 * first page of notes. onSuccess and onFailure branch on the base class's isRefresh and isLoadMore
 * flags to pick between a first-load page result, a list reset or an append. When offline,
 * initData shows the notes saved by the last first load and the cached banner list instead. A
 * scroll listener and the adapter's bind callback track the scroll offset and last bound position
 * and report them to listeners set from outside, and onDestroyView tears down views, listeners and
 * event bus registration.
 */
package com.lanberix.huabar.new_version.main.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import app.ad.settings.AdSettingManager;
import app.net.request.HttpManager;
import app.db.DbAdapter;
import app.apply.EmptyModelN;
import app.apply.EventBusHelper;
import app.util2.AppHelper;
import ads.AdHelper;
import app.home.cards.NoteHotGateDelegate;
import app.home.cards.WaterfallNoteDelegate;
import app.home.waterfall.multi.WaterfallMultiNoteDelegate;
import app.home.listener.RecommendAdListener;
import app.order.message.OrderMessageManager;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.HomeLogo;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.home.indicator.DotIndicator;
import com.lanberix.huabar.new_version.main.home.interfaces.OnAdapterGetViewListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnHomePageOperateListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnPageScrollListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnRefreshCountListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnVisibilityChangedListener;
import com.lanberix.huabar.new_version.view.banner.BannerAdapter;
import com.lanberix.huabar.new_version.view.banner.FixedSpeedScroller;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.RecommendItemSpaceDecoration;
import com.lanberix.huabar.new_version.view.recyclerview.wrapper.HeaderAndFooterWrapper;
import com.lanberix.huabar.ttad.TTadCallback;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is also the Runnable for the delayed one-pixel nudge, and the refresh and load-more
 * listener handed to SwipeToLoadLayout.
 */
public class RecommendFragment extends BaseDataFragmentImpl implements OnHomePageOperateListener, OnAdapterGetViewListener<Note>, Runnable, TTadCallback {
    public static final int TYPE_JING_HUA = 59;//精华

    public static final int TYPE_YOU_XIU = 57;//优秀
    /**
     * Action tags passed to HttpManager and echoed back to onSuccess, which uses them to tell a
     * notes page from a banner list response.
     */
    public final String TYPE_ITEM_INFO = "item_info";
    public final String TYPE_BANNER = "banner_info";
    /**
     * Preference key for the last total note count, written on each refresh or load-more and read
     * back for the first note on the offline path.
     */
    public final String TOTAL_COUNT = "total_count";
    /**
     * Backing list shared by reference with the MultiItemTypeAdapter; because of the banner
     * header, adapter positions are one higher than list indices.
     */
    public ArrayList<Note> mDatas = new ArrayList<>();
    public ArrayList<AppreciationClassifyBean> mBannerList = new ArrayList<>();
    public SwipeToLoadLayout mSwipeToLoadLayout;
    public ViewPager mBannerPager;
    public BannerAdapter mBannerPagerAdapter;
    public View mView;
    public RecyclerView mRecyclerView;
    public View mBannerView;
    public HeaderAndFooterWrapper mWrapperAdapter;
    public boolean isShowBanner = true;
    public ItemSpaceDecoration mDecoration;
    public View mManuscriptMessageCount;
    public OnVisibilityChangedListener mBannerListener;
    public OnRefreshCountListener mCountRefreshListener;
    public OnPageScrollListener mPageScrollListener;
    public HomePageFragment mHomeFragment;
    /**
     * Running sum of vertical scroll deltas, used as the list's scroll offset; reset to 0 on
     * pull-to-refresh and when the list is sent back to the top.
     */
    public int mHeight;
    /**
     * Index in mDatas of the most recently bound note, set in onAdapterGetView.
     */
    public int mLastPosition;
    public RecommendScrollListener mOnScrollListener;
    public final int AD_COUNT = 1; // 一次拉取的广告条数
    /**
     * Passed to AdHelper.getFeedPosId on each ad request; reset to 0 on pull-to-refresh.
     */
    public int mAdIndex = 0;
    /**
     * False while another home page is selected, which makes setUserVisibleHint skip ad loading.
     */
    public boolean isCurrentShowing = true;

    /**
     * 判定是否显示广告同时显示广告
     */
    public final void ad() {
        AdSettingManager.requestAdSettings();
        // Settings are requested before the check; loading goes ahead only when shouldShowAd(3)
        // returns false and the grid has exactly two columns, the only layout whose delegate gets
        // the ad callback in initView.
        if (AdSettingManager.shouldShowAd(3)) {
            return;
        }
        if (UiUtils.getColumnCount() != 2) {
            return;
        }
        // Builds the express ad size from AdHelper's left margin and asks for AD_COUNT ads for the
        // current position index; results go to a RecommendAdListener bound to this fragment.
        int marginLeft = AdHelper.getLeftMargin();
        ADSize adSize = AdHelper.createFeedSize(marginLeft);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(mActivity, adSize, "YOUR_GDT_APP_ID", AdHelper.getFeedPosId(mAdIndex), new RecommendAdListener(this));
        nativeExpressAD.loadAD(AD_COUNT);

    }

    @Override
    public void dislike(Object object, int position) {
        // Only a dismissed note triggers a new ad request; any other object is ignored.
        if (!(object instanceof Note)) {
            return;
        }
        ad();
    }

    @Override
    public void fragmentReloadData() {
        refreshData();
    }

    @Override
    public View getSubSuccessView() {
        // Keeps the inflated root in mView, which initView later reads to find the swipe layout
        // and the list.
        mView = UiUtils.inflateLayout((Context) mActivity, R.layout.fragment_waterfall_new);
        return mView;
    }

    @Override
    public void initData() {
        // The parent must be a HomePageFragment or the cast throws; with no parent, reading
        // categories and page-change registration are both skipped.
        mHomeFragment = (HomePageFragment) getParentFragment();
        if (mHomeFragment != null) {
            mHomeFragment.readCategories();
            mHomeFragment.registerOnPageChangeListener(this);
        }
        // Online, this starts the banner-then-notes request chain. Offline, the cached banners and
        // the notes saved by the last first load are shown, and an empty cache ends on the error
        // page.
        if (AppUtils.isNetworkConnected()) {
            refreshData();
        } else {
            ArrayList<AppreciationClassifyBean> bannerList = AppUtils.getBannerList();
            if (!AppHelper.isListEmpty(bannerList)) {
                mBannerList.addAll(bannerList);
            }
            ArrayList<Note> noteList = DbAdapter.getInstance(UiUtils.getAppContext()).queryHotOpus();
            if (!AppHelper.isListEmpty(noteList)) {
                mDatas.addAll(noteList);
                // Counts are stored as strings on Note; the first note gets a current count of 12
                // and the saved total, which defaults to 12 when nothing was saved.
                mDatas.get(0).setNoteCurrentCount(12 + "");
                mDatas.get(0).setNoteTotalCount(SettingsPrefs.getIntPref(TOTAL_COUNT, 12) + "");
                setLoadResult(Result.SUCCESS);
            } else {
                setLoadResult(Result.ERROR);
            }
        }
    }

    @Override
    public void initView(View view) {
        // The whole header, including event-bus registration, is built only while isShowBanner is
        // set; onDestroyView unregisters regardless.
        if (isShowBanner) {
            mBannerView = UiUtils.inflateLayout((Context) mActivity, R.layout.layout_header_banner);
            mBannerPager = (ViewPager) mBannerView.findViewById(R.id.viewpager_banner);
            View header = findView(R.id.home_header_banner, mBannerView);
            int betweenSpace = UiUtils.getColumnItemWidth();
            // Side padding is 16dp less half the column gap; for example, with 16dp = 48px and a
            // 24px gap this gives 48 − 12 = 36px.
            int leftRightPadding = UiUtils.getDimenPx(R.dimen.new_dimen_16dp) - (betweenSpace / 2);
            int topBottom = UiUtils.getDimenPx(R.dimen.new_dimen_8dp);
            header.setPadding(leftRightPadding, topBottom, leftRightPadding, topBottom);
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            // Banner height is a fixed fraction of the screen width less two 16dp margins; for a
            // 1080px screen with 16dp = 48px this is (1080 − 96) × 0.39067057 ≈ 384px, and two
            // 24px paddings bring the header to 432px.
            int height = (int) ((UiUtils.getScreenWidth() - UiUtils.getDimenPx(R.dimen.new_dimen_16dp) * 2) * 0.39067057F);
            layoutParams.width = UiUtils.getScreenWidth() - betweenSpace;
            layoutParams.height = height + topBottom * 2;
            DotIndicator indicators = (DotIndicator) mBannerView.findViewById(R.id.indicators);
            // Replaces ViewPager's private scroller by reflection so that page changes animate
            // linearly over 800ms; if the field can't be set, the exception is swallowed and the
            // pager keeps its default scroller.
            try {
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                FixedSpeedScroller scroller = new FixedSpeedScroller(mActivity, new LinearInterpolator());
                mScroller.set(mBannerPager, scroller);
                scroller.setmDuration(800);
            } catch (Exception e) {
            }
            mBannerPagerAdapter = new BannerAdapter(mBannerPager, indicators, mBannerList, mActivity);
            mBannerPager.setAdapter(mBannerPagerAdapter);
            mBannerPager.addOnPageChangeListener(mBannerPagerAdapter);
            // Starts at banner count × 1000, so that many positions lie before the first page
            // shown; with an empty banner list this is position 0.
            mBannerPager.setCurrentItem(mBannerList.size() * 1000);
            mBannerPagerAdapter.notifyDataSetChanged();
            mManuscriptMessageCount = mBannerView.findViewById(R.id.view_manuscript_message_count);
            refreshMessageCount();
            initCategory(mBannerView);
            EventBusHelper.register(this);
        }

        mSwipeToLoadLayout = (SwipeToLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.swipe_target);
        // Pads the list by half a column gap on each side.
        mRecyclerView.setPadding(UiUtils.getHalfColumnItemWidth(), 0, UiUtils.getHalfColumnItemWidth(), 0);
        WaterfallNoteDelegate inflateFdelegate;
        // Any column count other than 2 uses the multi-column delegate, which gets no ad callback.
        if (UiUtils.getColumnCount() != 2) {
            inflateFdelegate = new WaterfallMultiNoteDelegate(mActivity);
        } else {
            inflateFdelegate = new WaterfallNoteDelegate(mActivity);
            inflateFdelegate.setAdCallback(this);
        }
        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter<>(mActivity, mDatas);
        inflateFdelegate.setAdapterListener(this);
        adapter.addItemViewDelegate(inflateFdelegate);
        adapter.addItemViewDelegate(new NoteHotGateDelegate());
        mWrapperAdapter = new HeaderAndFooterWrapper<>(adapter);
        // With the header at adapter position 0, the note at index i in mDatas sits at position i
        // + 1.
        mWrapperAdapter.addHeaderView(mBannerView);
        mRecyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
        // The old decoration is removed first so that spacing is not stacked when the list is set
        // up again.
        if (mDecoration != null) {
            mRecyclerView.removeItemDecoration(mDecoration);
        }
        mDecoration = new RecommendItemSpaceDecoration(UiUtils.getColumnItemWidth());
        mRecyclerView.addItemDecoration(mDecoration);
        mRecyclerView.setAdapter(mWrapperAdapter);
        mOnScrollListener = new RecommendScrollListener(this);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onClick(View v) {
        // All the listed logo tabs fall through to one handler, which reads the HomeLogo that
        // initCategory stored as the view's tag.
        switch (v.getId()) {
            case R.id.root_home_trading:
            case R.id.root_home_contribution:
            case R.id.root_home_invite_create:
            case R.id.root_home_shop:
            case R.id.root_home_course:
            case R.id.root_home_work_board:
                //打开跳转
            case R.id.root_home_activities:
                UiUtils.onHomeLogoClick(mActivity, (HomeLogo) v.getTag());
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // All cleanup steps share one try block, so the first exception (for example a null
        // mBannerPager when no banner was built) skips the remaining steps, while the detach and
        // field clearing below still run.
        super.onDestroyView();
        try {
            mActivity.removeView(mBannerView);
            mActivity.removeView(mLoadingPage);
            if (mHomeFragment != null) {
                mHomeFragment.unregisterOnPageChangeListener(this);
            }
            if (mBannerListener != null) {
                mBannerListener.onFDestroyView(11110);
            }
            if (mBannerPagerAdapter != null) {
                // Stops cycling and removes the adapter as page listener before the pager's views
                // are cleared.
                mBannerPagerAdapter.stop();
                mBannerPager.removeOnPageChangeListener(mBannerPagerAdapter);
            }
            mBannerList.clear();
            mBannerPager.removeAllViews();
            mDatas.clear();
            mRecyclerView.removeAllViews();
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            mRecyclerView.removeCallbacks(this);
            mSwipeToLoadLayout.removeAllViews();
        } catch (Exception e) {

        }
        // Detaching drops the scroll listener's reference back to this fragment.
        if (mOnScrollListener != null) {
            mOnScrollListener.detach();
        }
        mBannerList = null;
        mDatas = null;
        mRecyclerView = null;
        mView = null;
        mSwipeToLoadLayout = null;
        mWrapperAdapter = null;
        mBannerPagerAdapter = null;
        mBannerListener = null;
        mCountRefreshListener = null;
        mPageScrollListener = null;
        mHomeFragment = null;
        mOnScrollListener = null;
        EventBusHelper.unregister(this);
        System.gc();
    }

    @Override
    public void onFailure(Object object, String action) {
        // Responses that arrive after destruction are dropped.
        if (isDestroyed) {
            return;
        }
        // Only the first load shows the error page; a failed refresh or load-more keeps the
        // current list and just stops the swipe indicator.
        if (!isRefresh && !isLoadMore) {
            setLoadResult(BaseDataFragment.Result.ERROR);
        }
        stopSwipe(mSwipeToLoadLayout);
    }

    @Override
    public void onGoTopClicked(boolean justScroll, int position, int id) {
        // A plain scroll-to-top applies only when the id is 11110, the value this class passes
        // with every listener call it makes.
        if (justScroll) {
            if (11110 == id) {
                if (mRecyclerView != null) {
                    mHeight = 0;
                    mRecyclerView.scrollToPosition(0);
                }
            }
        } else {
            if (mRecyclerView != null) {
                // Otherwise the list setup is rebuilt from the current column settings, as in
                // initView: padding, a new layout manager, the delegate chosen by column count, a
                // replaced decoration, and a new wrapped adapter over the same mDatas and header.
                mHeight = 0;
                mRecyclerView.setPadding(UiUtils.getHalfColumnItemWidth(), 0, UiUtils.getHalfColumnItemWidth(), 0);
                mRecyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
                MultiItemTypeAdapter adapter = new MultiItemTypeAdapter<>(mActivity, mDatas);
                WaterfallNoteDelegate inflateFdelegate;
                if (UiUtils.getColumnCount() != 2) {
                    inflateFdelegate = new WaterfallMultiNoteDelegate(mActivity);
                } else {
                    inflateFdelegate = new WaterfallNoteDelegate(mActivity);
                    inflateFdelegate.setAdCallback(this);
                }
                if (mDecoration != null) {
                    mRecyclerView.removeItemDecoration(mDecoration);
                }
                mDecoration = new RecommendItemSpaceDecoration(UiUtils.getColumnItemWidth());
                mRecyclerView.addItemDecoration(mDecoration);
                inflateFdelegate.setAdapterListener(this);
                adapter.addItemViewDelegate(inflateFdelegate);
                adapter.addItemViewDelegate(new NoteHotGateDelegate());
                mWrapperAdapter = new HeaderAndFooterWrapper<>(adapter);
                mWrapperAdapter.addHeaderView(mBannerView);
                mRecyclerView.setAdapter(mWrapperAdapter);
                mWrapperAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        isLoadMore = true;
        // Needs at least two notes. The request passes the last note's id and a page number
        // derived from its current count at 12 per page; for example, a current count of 24 gives
        // page 24 / 12 + 1 = 3.
        if (mDatas != null && mDatas.size() > 1) {
            Note data = mDatas.get(mDatas.size() - 1);
            getAppreciationHot(data.getAppreid(), data.getCurrentCount() / 12 + 1);
        } else {
            stopSwipe(mSwipeToLoadLayout);
        }
    }

    /**
     * Runs on the main thread for each EmptyModelN event, re-reading categories and rebinding the
     * logo row; it does nothing once mHomeFragment has been cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoSetting(EmptyModelN emptyModelN) {
        if (mHomeFragment != null) {
            mHomeFragment.readCategories();
            initCategory(mBannerView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets the ad index and scroll offset and marks the request as a refresh before starting
        // it, so onSuccess replaces the list rather than handling the response as a first load.
        mAdIndex = 0;
        mHeight = 0;
        isRefresh = true;//注意此句的顺序
        refreshMessageCount();
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner cycling follows the visible lifecycle: it starts on resume and stops on stop.
        startOrPauseBanner(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        startOrPauseBanner(false);
    }


    @Override
    public void onSubPageSelected(int position) {
        // Selecting this page resumes the banner and runs the one-pixel nudge in run() 100ms
        // later; any other page stops the banner and blocks ad requests from setUserVisibleHint.
        if (position == 11110) {
            isCurrentShowing = true;
            if (mRecyclerView != null) {
                mRecyclerView.postDelayed(this, 100);
            }
            startOrPauseBanner(true);
        } else {
            isCurrentShowing = false;
            startOrPauseBanner(false);
        }
    }

    @Override
    public void onSuccess(Object object, String action) {
        if (isDestroyed) {
            return;
        }
        // Notes responses branch on the request mode: a refresh replaces the list, a load-more
        // appends to it, and neither flag means a first load.
        if (TYPE_ITEM_INFO.equals(action)) {
            if (object != null) {
                ArrayList<Note> noteList = (ArrayList<Note>) object;
                if (isRefresh || isLoadMore) {
                    if (!AppHelper.isListEmpty(noteList)) {
                        // A refresh clears the list and requests a new ad; an empty page leaves
                        // the existing list untouched.
                        if (isRefresh) {
                            mDatas.clear();
                            ad();
                        }
                        mDatas.addAll(noteList);
                        // Saves the last note's total count for the offline path in initData.
                        SettingsPrefs.putIntPref(TOTAL_COUNT, noteList.get(noteList.size() - 1).getTotalCount());
                        if (mWrapperAdapter != null) {
                            if (isRefresh) {
                                mWrapperAdapter.notifyDataSetChanged();
                            } else if (isLoadMore) {
                                // The insert position is the old size plus 1 for the header. For
                                // example, 24 notes plus 12 new ones gives 36 − 12 + 1 = 25.
                                mWrapperAdapter.notifyItemRangeInserted(mDatas.size() - noteList.size() + 1, noteList.size());
                            }
                        }
                    }
                } else {
                    if (!AppHelper.isListEmpty(noteList)) {
                        // A first load caches the notes in the database, where initData reads them
                        // back when offline; an empty page shows the empty state instead.
                        DbAdapter.getInstance(UiUtils.getAppContext()).saveHotOpus(noteList);
                        mDatas.clear();
                        mDatas.addAll(noteList);
                        setLoadResult(BaseDataFragment.Result.SUCCESS);
                        ad();
                        if (mWrapperAdapter != null) {
                            mWrapperAdapter.notifyDataSetChanged();
                        }
                    } else {
                        setLoadResult(BaseDataFragment.Result.EMPTY);
                    }
                }
            } else {
                // A null notes result counts as an error only on the first load.
                if (!isRefresh && !isLoadMore) {
                    setLoadResult(Result.ERROR);
                }
            }
        }
        // A banner response replaces the banner list only when it is non-empty, then always
        // requests notes page 1 from id 0, so the notes load follows even when the banner call
        // returns nothing usable.
        if (TYPE_BANNER.equals(action)) {
            if (object != null) {
                ArrayList<AppreciationClassifyBean> hottest = (ArrayList<AppreciationClassifyBean>) object;
                if (hottest != null && hottest.size() > 0) {
                    mBannerList.clear();
                    mBannerList.addAll(hottest);
                    isShowBanner = true;
                    if (mBannerPagerAdapter != null) {
                        mBannerPagerAdapter.notifyDataSetChanged(mBannerList);
                    }
                }
            }
            getAppreciationHot(0, 1);
        }
        // Runs after every response handled here, including the banner step before its notes
        // request returns.
        stopSwipe(mSwipeToLoadLayout);//在这里关
    }


    private void refreshData() {
        // First step of every full load; the notes request is made only from the banner branch of
        // onSuccess.
        HttpManager.getInstance().getAppreciationClassList(this, AppUtils.getAccountUsername(), TYPE_BANNER);
    }

    /**
     * 加载最热
     *
     * @param lastReId 最后一个作品的编号
     * @param page     加载的第几页
     */
    private void getAppreciationHot(int lastReId, int page) {
        // Takes the username from preferences, with a default when none is saved, whereas
        // refreshData gets it from AppUtils.
        HttpManager.getInstance().adminOperateWithString(this, SettingsPrefs.getStringPref("account_username", ""), lastReId, page, TYPE_ITEM_INFO);
    }

    public void refreshMessageCount() {
        if (mManuscriptMessageCount == null) {
            return;
        }
        // The badge is hidden only when both the computed order count and the order id count are
        // zero or less.
        int count = OrderMessageManager.getInstance().computeOrderCount();
        if (count <= 0 && OrderMessageManager.getInstance().getOrderIdCount() <= 0) {
            mManuscriptMessageCount.setVisibility(View.INVISIBLE);
        } else {
            mManuscriptMessageCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void run() {
        // Scrolls one pixel down, or one pixel up when the last bound note is the final one, so
        // that the scroll listener runs and reports the current state again.
        if (mLastPosition < mDatas.size() - 1) {
            mRecyclerView.scrollBy(0, 1);
        } else {
            mRecyclerView.scrollBy(0, -1);
        }
    }

    /**
     * Listeners set from outside this class; each is cleared in onDestroyView.
     */
    public void setOnCountRefreshListener(OnRefreshCountListener countRefreshListener) {
        this.mCountRefreshListener = countRefreshListener;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener visibilityChangedListener) {
        mBannerListener = visibilityChangedListener;
    }

    public void setPageScrollListener(OnPageScrollListener listener) {
        mPageScrollListener = listener;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While another home page is selected, visibility changes do not request ads.
        if (!isCurrentShowing) {
            return;
        }
        if (getUserVisibleHint()) {
            ad();
        }
    }

    public void startOrPauseBanner(boolean canBannerCycle) {
        if (mBannerPagerAdapter != null) {
            if (canBannerCycle) {
                mBannerPagerAdapter.start();
            } else {
                mBannerPagerAdapter.stop();
            }
        }
    }

    /**
     * Static, holding the fragment only in a field that detach clears, so the list keeps no
     * reference to the fragment after onDestroyView.
     */
    private static class RecommendScrollListener extends RecyclerView.OnScrollListener {

        public RecommendFragment recommendFragment;

        public RecommendScrollListener(RecommendFragment recommendFragment) {
            this.recommendFragment = recommendFragment;
        }

        public void detach() {
            this.recommendFragment = null;
        }

        @SuppressWarnings("checkstyle:OperatorWrap")
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recommendFragment == null) {
                return;
            }
            // Adds dy to mHeight, giving the scroll offset since the last reset.
            recommendFragment.mHeight += dy;
            if (recommendFragment.mPageScrollListener != null) {
                // When scrolling up, the first flag is true while the offset is under one screen
                // height and the second once it reaches it. When scrolling down or not moving
                // vertically, the first flag is true while the last bound position is 24 or less
                // and the second is false.
                if (dy < 0) {
                    recommendFragment.mPageScrollListener.onScrollToBottom(
                        recommendFragment.mHeight < UiUtils.getScreenHeight(),  recommendFragment.mHeight >= UiUtils.getScreenHeight(), 11110);
                } else {
                    recommendFragment.mPageScrollListener.onScrollToBottom(recommendFragment.mLastPosition <= 24,  false, 11110);
                }
            }

            // The banner is reported hidden once the offset reaches the header height minus 30dp;
            // for example, a 600px header with 30dp = 90px switches at 510px. Reading mBannerView
            // requires that the header was built.
            if (recommendFragment.mHeight >= recommendFragment.mBannerView.getHeight() - UiUtils.getDimenPx(R.dimen.new_dimen_30dp)) {
                if (recommendFragment.mBannerListener != null) {
                    recommendFragment.mBannerListener.onBannerVisibilityChanged(false);
                }
            } else {
                if (recommendFragment.mBannerListener != null) {
                    recommendFragment.mBannerListener.onBannerVisibilityChanged(true);
                }
            }
        }
    }

    private void initCategory(View header) {
        if (header == null) {
            return;
        }
        // Six tabs on large screens and five otherwise share the screen width less one column gap;
        // for example, (1080 − 24) / 5 = 211px after integer division.
        int tabNum = (UiUtils.isLargeScreen() ? 6 : 5);
        int defaultItemWidth = (UiUtils.getScreenWidth() - UiUtils.getColumnItemWidth()) / tabNum;
        // sHomeLogoList must hold at least six entries, indices 0 to 5, or get throws.
        List<HomeLogo> logos = HomePageFragment.sHomeLogoList;

        View rootRank = header.findViewById(R.id.root_home_contribution);
        rootRank.setTag(logos.get(0));
        resetTabItemWidth(rootRank, defaultItemWidth);
        bindLogoInfo(header, R.id.iv_home_rank, R.id.iv_rank_tag, R.id.tv_home_rank, logos.get(0));
        View rootCiyuan = header.findViewById(R.id.root_home_work_board);
        rootCiyuan.setTag(logos.get(1));
        resetTabItemWidth(rootCiyuan, defaultItemWidth);
        bindLogoInfo(header, R.id.iv_home_ciyuan, R.id.iv_ciyuan_tag, R.id.tv_home_ciyuan, logos.get(1));
        View rootCourse = header.findViewById(R.id.root_home_course);
        rootCourse.setTag(logos.get(2));
        resetTabItemWidth(rootCourse, defaultItemWidth);
        bindLogoInfo(header, R.id.iv_home_course, R.id.iv_course_tag, R.id.tv_home_course, logos.get(2));
        View rootInviteCreate = header.findViewById(R.id.root_home_invite_create);
        rootInviteCreate.setTag(logos.get(3));
        resetTabItemWidth(rootInviteCreate, defaultItemWidth);
        bindLogoInfo(header, R.id.iv_home_manuscript, R.id.iv_manuscript_tag, R.id.tv_manuscript, logos.get(3));
        View root_home_shop = header.findViewById(R.id.root_home_shop);
        // The shop tab takes index 4 of a list built by UiUtils.createHomeLogos(), while the
        // trading tab uses index 4 of sHomeLogoList.
        root_home_shop.setTag(UiUtils.createHomeLogos().get(4));
        resetTabItemWidth(root_home_shop, defaultItemWidth);
        bindLogoInfo(header, R.id.iv_home_shop, R.id.iv_shop_tag, R.id.tv_home_shop, UiUtils.createHomeLogos().get(4));
        View rootTrading = header.findViewById(R.id.root_home_trading);
        rootTrading.setTag(logos.get(4));
        resetTabItemWidth(rootTrading, defaultItemWidth);
        bindLogoInfo(header, R.id.iv_home_trading, R.id.iv_trading_tag, R.id.tv_home_trading, logos.get(4));
        View rootActivities = header.findViewById(R.id.root_home_activities);
        rootActivities.setTag(logos.get(5));
        resetTabItemWidth(rootActivities, defaultItemWidth);
        bindLogoInfo(header, R.id.iv_home_activity, R.id.iv_activity_tag, R.id.tv_home_activity, logos.get(5));
    }

    private void bindLogoInfo(View header, int itemIcon, int tagIcon, int tvId, HomeLogo homeLogo) {

        // The icon gets an oval background; a color that fails to parse falls back to
        // new_color_29CC88, and a blank color leaves the oval with no fill set.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        if (!AppHelper.isBlank(homeLogo.getColor())) {
            try {
                gd.setColor(Color.parseColor(homeLogo.getColor()));
            } catch (Exception e) {
                gd.setColor(UiUtils.getColor2(R.color.new_color_29CC88));
            }
        }
        SimpleDraweeView icon = (SimpleDraweeView) findView(itemIcon, header);
        UiUtils.setBackgroundCompat(icon, gd);
        ImageUtils.setDraweeUri(icon, homeLogo.getLogo());
        TextView tvCiyuan = (TextView) findView(tvId, header);
        tvCiyuan.setText(homeLogo.getTitle());
        SimpleDraweeView tag = (SimpleDraweeView) findView(tagIcon, header);
        // A blank corner mark hides the tag with INVISIBLE, so its space in the layout is kept.
        if (AppHelper.isBlank(homeLogo.getCorner_mark())) {
            tag.setVisibility(View.INVISIBLE);
        } else {
            tag.setVisibility(View.VISIBLE);
            ImageUtils.setDraweeUri(tag, homeLogo.getCorner_mark());
        }
    }

    private void resetTabItemWidth(View tabItem, int width) {
        // Items without layout params are skipped entirely, so they get no click listener either.
        if (tabItem == null || tabItem.getLayoutParams() == null) {
            return;
        }
        tabItem.setOnClickListener(this);
        tabItem.getLayoutParams().width = width;
    }

    @Override
    public void onAdapterGetView(Note object) {
        // Called for each bound note through setAdapterListener and records its index; a note not
        // in the list gives −1, which skips the report because −1 % 12 is −1 in Java.
        if (AppHelper.isListEmpty(mDatas)) {
            return;
        }
        if (object == null || mCountRefreshListener == null) {
            return;
        }
        mLastPosition = mDatas.indexOf(object);
        // 每页12条，翻到新一页时刷新计数
        if (mLastPosition % 12 == 0) {
            mCountRefreshListener.onRefreshCount(11110, object.getNoteCurrentCount(), mDatas.get(mDatas.size() - 1).getNoteTotalCount(), true);
        }
    }

    /**
     * 广点通成功获取广告信息
     */
    public final void generateNote(NativeExpressADView nativeExpressADView) {
        // Ads are placed only when there are more than four notes.
        if (AppHelper.isListEmpty(mDatas) || mDatas.size() <= 4) {
            return;
        }
        Note note = AdHelper.findFirstAdNote(mDatas);
        // With no ad note yet, a new one goes in at list index 4, which is adapter position 5
        // after the header; otherwise the first ad note found has its old view destroyed before
        // taking the new one.
        if (note == null) { // insert one new ad
            note = new Note();
            note.setNativeADView(nativeExpressADView);
            mDatas.add(4, note);
            mWrapperAdapter.notifyItemInserted(5);
        } else {
            note.getNativeADView().destroy();
            note.setNativeADView(nativeExpressADView);
            mWrapperAdapter.notifyItemChanged(5, note);
        }

    }

}
