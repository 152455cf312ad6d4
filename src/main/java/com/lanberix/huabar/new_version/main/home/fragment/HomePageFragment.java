/*
 * Runs the home screen: a ViewPager of tab fragments with a MagicIndicator title strip, top-bar
 * search and edit/sort buttons, a floating column/go-top button, two page-count badges, a sort
 * dialog and a live-status banner. The tab list starts from the defaults, or from a per-user file
 * on storage that reorders them, and a list returned by the channel sort screen can replace it.
 * Child fragments call back through the implemented listener interfaces to report counts, banner
 * and header visibility, and scroll position. The fragment sends page selection, visibility and
 * go-top clicks to registered OnHomePageOperateListeners, and sort choices to OnChangeListeners.
 * initView needs the inflated layout and runs again whenever the tabs or the column setting
 * change.
 */
package com.lanberix.huabar.new_version.main.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.StateInfo;
import app.home.factory.FragmentFactory;
import app.home.listener.HomeIndicatorAdapter;
import app.home.listener.PopupDismissRunnable;
import app.util.AppUtils;
import app.util.ServerRequests;
import app.util.SettingsPrefs;
import app.util.StatusBarUtil;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.HomeLogo;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.home.activity.WorksTradingActivity;
import com.lanberix.huabar.new_version.main.home.interfaces.OnCountChangedListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnHeaderChangedListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnHomePageOperateListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnPageScrollListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnRefreshCountListener;
import com.lanberix.huabar.new_version.main.home.interfaces.OnVisibilityChangedListener;
import com.lanberix.huabar.new_version.main.home.welsato.activity.ContributionBoardActivity;
import com.lanberix.huabar.new_version.main.me.activity.PagerActivity;
import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;
import com.lanberix.huabar.new_version.model.HomeTabsBean;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.widgets.sort.edit.ChannelSortActivity;
import com.lanberix.huabar.ui.ForumSectionDetailActivity;
import com.lanberix.huabar.ui.HuabaHistroy;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import org.greenrobot.eventbus.Subscribe;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 名称：HomePageFragment
 * 描述：首页fragment
 */
public class HomePageFragment extends BaseFragmentImpl implements
        OnCountChangedListener, OnVisibilityChangedListener,
        OnPageScrollListener, OnRefreshCountListener, OnHeaderChangedListener {

    /**
     * CODE_CHANGE_TABS is both the request code for the channel sort screen and the result code
     * that means a new tab list came back. CODE_RESTORE_TABS as a result code means go back to the
     * default tabs.
     */
    public static final int CODE_CHANGE_TABS = 2;
    public static final int CODE_RESTORE_TABS = 3;
    /**
     * Sort methods are stored per classId in mOrderMap and passed to OnChangeListeners. Dialog
     * rows do not map in order: row one records TWO and row two records ONE, while rows three and
     * four record THREE and FOUR.
     */
    public static final int ORDER_METHOD_ONE = 1;
    public static final int ORDER_METHOD_TWO = 2;
    public static final int ORDER_METHOD_THREE = 3;
    public static final int ORDER_METHOD_FOUR = 4;
    public static final String KEY_IS_AGREEMENT = "isAgreement";

    /**
     * Static, so every instance shares it. readCategories fills it when it is empty, and refills
     * it only while it still holds the locally created defaults.
     */
    public static final List<HomeLogo> sHomeLogoList = new ArrayList<>();
    public View mView;
    public ViewPager mHomePager;
    public MagicIndicator mHomeIndicator;
    public TextView mTvCountCommons;
    public View mRootNumberCommons;
    /**
     * Backs both the pager adapter and the indicator, and every position lookup indexes into it.
     * It must be set before initView builds the pager.
     */
    public ArrayList<HomeTabsBean> mTabs;
    public MainPageActivity mainPageActivity;
    public ArrayList<OnHomePageOperateListener> mPageChangeListener = new ArrayList<>();
    public ArrayList<OnChangeListener> mListeners = new ArrayList<>();
    /**
     * Fallback sort type for the 276 tab when mOrderMap has no entry for it. It is static and
     * mutable, so all instances share it.
     */
    public static int TRADING_SQUARE_REQ_TYPE = 1;
    public static int TRADING_LATEST_TRADED_REQ_TYPE = 1;
    public View mRootNumberRecommend;
    public TextView mTvCountRecommend;
    /**
     * Maps classId to the chosen order method. getItem removes a tab's entry whenever its fragment
     * is rebuilt, so a recreated page shows the default highlight in the dialog.
     */
    public SparseArray<Integer> mOrderMap = new SparseArray<>();
    public ImageView mTopRight;
    public ImageView mGoTopView;
    public BottomStyledDialog mOrderDialog;
    public BroadcastReceiver mHomeReceiver;
    public View mLiveStatusRoot;
    public View mLiveStatusSmall;
    public TextView mTvLiveTime;
    public CommonNavigatorAdapter mNavigatorAdapter;
    /**
     * Last state reported by onScrollToBottom for the visible tab. The go-top button reads these
     * to decide whether a tap toggles the columns, and what it forwards to listeners.
     */
    public boolean isBackTop = false, isShowChangeColumn = true;
    /**
     * Set when the recommend fragment's view is destroyed. The next selection of that tab clears
     * it instead of showing the recommend counter.
     */
    public boolean isRecommendDestroyed;
    public boolean isBannerVisible = true;
    /**
     * True while sHomeLogoList holds locally created logos instead of saved settings, so the next
     * readCategories call tries the saved settings again.
     */
    public boolean isDefault = false;

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in mView because initView, initTitle and the count views look everything up through
        // it.
        mView = UiUtils.inflateLayout(mActivity, R.layout.fragment_home_new);
        return mView;
    }

    @Override
    public void initData() {

    }

    /**
     * Picks the tab list. It uses the default tabs, unless the user's saved file yields at least
     * one known classId, in which case that ordered subset wins. Example: defaults 11110, 109 and
     * 276 with a file reading "276X11110" give [276, 11110].
     */
    private void initTitles() {
        ArrayList<HomeTabsBean> tabs = AppUtils.loadHomeTabs(mActivity);
        String input = getHomeLocalTabs();
        if (!AppHelper.isBlank(input)) {
            ArrayList<HomeTabsBean> userTabs = parseTbs(input, tabs);
            if (AppHelper.isListEmpty(userTabs))
                mTabs = tabs;
            else
                mTabs = userTabs;
        } else
            mTabs = tabs;
    }

    @Override
    public void initView(View view) {
        // Runs first so that mTopRight exists before the page listener below uses it.
        initTitle();
        // Tabs load only on the first pass. onActivityResult sets mTabs before calling again, and
        // the column broadcast keeps the current list.
        if (mTabs == null)
            initTitles();

        // When not fullscreen, KitKat and later pad the root by the status bar height so content
        // starts below it. Older versions get zero padding.
        if (!SettingsPrefs.getBooleanPref("if_fullscreen", true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
            } else {
                view.setPadding(0, 0, 0, 0);
            }
        }
        mGoTopView = (ImageView) view.findViewById(R.id.image_go_top);
        initColumnImage();
        mGoTopView.setOnClickListener(this);
        mTvCountCommons = (TextView) mView.findViewById(R.id.tv_common_note_count);
        mRootNumberCommons = mView.findViewById(R.id.root_home_number_common);
        mTvCountRecommend = (TextView) mView.findViewById(R.id.tvCountRecommend);
        mRootNumberRecommend = mView.findViewById(R.id.root_home_number_recommend);
        mLiveStatusRoot = findView(R.id.root_live_big, view);
        mLiveStatusSmall = findView(R.id.iv_live_small, view);
        mTvLiveTime = findView(R.id.tv_live_time, view);
        mLiveStatusRoot.setOnClickListener(this);
        mLiveStatusSmall.setOnClickListener(this);
        findView(R.id.iv_live_close, view).setOnClickListener(this);
        // The cast requires the host activity to be a MainPageActivity; any other host throws
        // ClassCastException here.
        mainPageActivity = (MainPageActivity) mActivity;
        mHomePager = (ViewPager) mView.findViewById(R.id.viewPager_home);
        // A new adapter is made on each call, so re-running initView after a tab change rebuilds
        // every page from the current mTabs.
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
        mHomePager.setAdapter(adapter);
        mHomeIndicator = (MagicIndicator) mView.findViewById(R.id.indicator_home);
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        // Adjust mode spreads the titles across the full width. It is used only when isNeedAdjust
        // estimates that all titles fit on screen.
        if (isNeedAdjust())
            commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(false);
        mNavigatorAdapter = new HomeIndicatorAdapter(this);
        commonNavigator.setAdapter(mNavigatorAdapter);
        mHomeIndicator.setNavigator(commonNavigator);
        // Forwards pager events to the indicator by hand, since the indicator is not bound to the
        // pager anywhere else here.
        mHomePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mHomeIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mHomeIndicator.onPageSelected(position);
                int classId = mTabs.get(position).getClassId();
                // The right button shows the sort icon on tabs that allow ordering, the edit-tabs
                // icon on the recommend tab 11110, and is hidden otherwise. isShowOrder excludes
                // 11110, so the second branch is reachable.
                if (isShowOrder(position)) {
                    mTopRight.setVisibility(View.VISIBLE);
                    mTopRight.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.new_order));
                } else if (classId == 11110) {
                    mTopRight.setVisibility(View.VISIBLE);
                    mTopRight.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_home_tab_edit));
                } else {
                    mTopRight.setVisibility(View.INVISIBLE);
                }
                // On the recommend tab the common counter is hidden. The recommend counter shows
                // only when online and after the banner has scrolled away. If the recommend view
                // was just destroyed, the flag is cleared and the counter stays hidden for this
                // one selection.
                if (11110 == mTabs.get(position).getClassId()) {
                    showCountCommon(false);
                    if (AppUtils.isNetworkConnected() && !isBannerVisible) {
                        if (isRecommendDestroyed)
                            isRecommendDestroyed = false;
                        else
                            showCountRecommend(true);
                    } else {
                        showCountRecommend(false);
                    }
                } else {
                    showCountRecommend(false);
                }
                // Each registered listener gets the newly selected tab's classId and can decide
                // whether it is now the visible page.
                for (Iterator iterator = mPageChangeListener.iterator(); iterator.hasNext(); ) {
                    OnHomePageOperateListener listener = (OnHomePageOperateListener) iterator.next();
                    listener.onSubPageSelected(mTabs.get(position).getClassId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mHomeIndicator.onPageScrollStateChanged(state);
            }
        });
        // Opens on the recommend tab without animation when it exists. If it does not, the pager
        // keeps its current item.
        for (int i = 0; i < mTabs.size(); i++) {
            if (11110 == mTabs.get(i).getClassId()) {
                showCountCommon(false);
                mHomePager.setCurrentItem(i, false);
                break;
            }
        }
        // Registration enables onLiveStatus; onDestroy unregisters.
        EventBusHelper.register(this);
    }

    /**
     * Icon follows the current column count: 4 shows the two-column icon, 3 shows the four-column
     * icon, any other count shows the three-column icon.
     */
    private void initColumnImage() {
        if (UiUtils.getColumnCount() == 4)
            mGoTopView.setImageResource(R.drawable.icon_columns_two);
        else if (UiUtils.getColumnCount() == 3)
            mGoTopView.setImageResource(R.drawable.icon_columns_four);
        else
            mGoTopView.setImageResource(R.drawable.icon_columns_three);
    }

    /**
     * Estimates the strip width as 14dp per title character, plus 20dp on each side of every tab,
     * plus 50dp margin. It returns true when that fits the screen. Example at 3x density on a
     * 1080px screen with 5 two-character tabs: 10×42 + 5×2×60 + 150 = 1170px > 1080, so adjust
     * mode stays off.
     */
    private boolean isNeedAdjust() {
        int screenWidth = UiUtils.getScreenWidth();
        int total = 0;
        for (int i = 0; i < mTabs.size(); i++) {
            total += mTabs.get(i).getTitle().length();
        }
        return total * UiUtils.dpToPxFloat(14) + mTabs.size() * 2 * UiUtils.dpToPx(20) + UiUtils.dpToPx(50) <= screenWidth;
    }

    /**
     * Width for the count labels: the text measured at 13dp, plus 20dp of padding, truncated to
     * int. The callers write it straight into the label's layout params.
     */
    private int getMeasuredTextWidth(String text) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(UiUtils.dpToPxFloat(13));
        return (int) (paint.measureText(text) + UiUtils.dpToPx(20));
    }

    /**
     * Builds each tab's page through FragmentFactory from mTabs. Being a state adapter, it can
     * destroy distant pages and recreate them later via getItem, which wires the callbacks again.
     */
    private class HomePagerAdapter extends FragmentStatePagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The recommend tab gets a RecommendFragment with only visibility, count-refresh and
            // scroll callbacks. The cast relies on the factory returning that type for 11110.
            if (11110 == mTabs.get(position).getClassId()) {// 推荐
                RecommendFragment f = (RecommendFragment) FragmentFactory
                        .createFragment(11110, 0);
                f.setOnVisibilityChangedListener(HomePageFragment.this);
                f.setOnCountRefreshListener(HomePageFragment.this);
                f.setPageScrollListener(HomePageFragment.this);
                return f;
            } else {
                // Dropping the stored order means a rebuilt page starts with its tab's default
                // request type, and the dialog highlight matches that.
                mOrderMap.remove(mTabs.get(position).getClassId());
                // The cast relies on every other classId yielding a CommonFragment. It wires all
                // five callbacks, including header and count changes.
                CommonFragment f = (CommonFragment) FragmentFactory
                        .createFragment(mTabs.get(position).getClassId(),
                                mTabs.get(position).getDefaultReqType());
                f.setOnCountChangedListener(HomePageFragment.this);
                f.setOnCountRefreshListener(HomePageFragment.this);
                f.setOnHeaderChangedListener(HomePageFragment.this);
                f.setPageScrollListener(HomePageFragment.this);
                f.setOnVisibilityChangedListener(HomePageFragment.this);
                return f;
            }
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

    }

    /**
     * Passes the home page's visibility down to each registered child. The recommend fragment also
     * starts or pauses its banner with it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        for (Iterator iterator = mPageChangeListener.iterator(); iterator.hasNext(); ) {
            OnHomePageOperateListener listener = (OnHomePageOperateListener) iterator.next();
            if (listener instanceof RecommendFragment) {
                ((RecommendFragment) listener).startOrPauseBanner(getUserVisibleHint());
            }
            listener.setUserVisibleHint(getUserVisibleHint());
        }
    }

    /**
     * The left button opens search. The right button starts with the edit icon; onPageSelected
     * later swaps it per tab.
     */
    private void initTitle() {
        View topLeft = mView.findViewById(R.id.iv_top_bar_left);
        topLeft.setVisibility(View.VISIBLE);
        topLeft.setOnClickListener(this);
        mTopRight = (ImageView) mView.findViewById(R.id.iv_top_bar_right);
        mTopRight.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_home_tab_edit));
        mTopRight.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_CHANGE_TABS) {
            // A non-empty returned list replaces mTabs, and initView rebuilds the pager and
            // indicator. An empty or missing list changes nothing.
            if (resultCode == CODE_CHANGE_TABS && data != null) {
                ArrayList<HomeTabsBean> tabs = (ArrayList<HomeTabsBean>) data.getSerializableExtra("homeTabs");
                if (!AppHelper.isListEmpty(tabs)) {
                    mTabs = tabs;
                    initView(mView);
                }
            } else if (resultCode == CODE_RESTORE_TABS) {
                // A restore reloads the built-in defaults without reading the user's saved file.
                mTabs = AppUtils.loadHomeTabs(mActivity);
                initView(mView);
            }
        }
    }

    @Override
    public void onScrollToBottom(boolean isShowChangeColumn, boolean isBackTop, int classId) {
        // Reports from pages other than the visible one are ignored, since off-screen pages can
        // also scroll. Column toggling takes priority over go-top. When neither applies, the
        // button hides but is already set to the go-top image.
        if (mTabs.get(mHomePager.getCurrentItem()).getClassId() != classId) {
            return;
        }
        this.isBackTop = isBackTop;
        this.isShowChangeColumn = isShowChangeColumn;
        if (isShowChangeColumn) {
            mGoTopView.setVisibility(View.VISIBLE);
            initColumnImage();
        } else if (isBackTop) {
            mGoTopView.setVisibility(View.VISIBLE);
            mGoTopView.setImageResource(R.drawable.new_go_top);
        } else {
            mGoTopView.setVisibility(View.INVISIBLE);
            mGoTopView.setImageResource(R.drawable.new_go_top);
        }
    }

    /**
     * The recommend counter is shown exactly while the banner is not visible.
     */
    @Override
    public void onBannerVisibilityChanged(boolean isVisible) {
        isBannerVisible = isVisible;
        showCountRecommend(!isBannerVisible);
    }

    @Override
    public void onClick(View v) {
        // Read once up front; the order-row cases record their choice under this classId.
        int classId = mTabs.get(mHomePager.getCurrentItem()).getClassId();
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                mActivity.startActivity(new Intent(mainPageActivity, SearchActivity.class));
                break;
            case R.id.iv_top_bar_right:
                // On the recommend tab the right button edits the tab list; on other tabs it opens
                // the sort dialog.
                if (mTabs.get(mHomePager.getCurrentItem()).getClassId() == 11110) {
                    Intent intent = new Intent(mainPageActivity, ChannelSortActivity.class);
                    intent.putExtra("homeTabs", mTabs);
                    startActivityForResult(intent, CODE_CHANGE_TABS);
                } else {
                    showBottomSelectionDialog();
                }
                break;
            case R.id.image_go_top:
                final int curTab = mHomePager.getCurrentItem();
                if (isShowChangeColumn) {
                    // The tip popup appears only on the first column toggle ever; the pref is
                    // cleared before it shows.
                    boolean isFirstTime = SettingsPrefs.getBooleanPref("first_time_change_column", true);
                    if (isFirstTime) {
                        SettingsPrefs.putBooleanPref("first_time_change_column", false);
                        showTipPop();
                    }
                    UiUtils.toggleColumnCount();
                    initColumnImage();
                }
                // Every listener is called with the go-top state and the current tab's index and
                // classId, whether or not the column toggle also ran.
                for (OnHomePageOperateListener listener : mPageChangeListener) {
                    listener.onGoTopClicked(isBackTop, curTab, mTabs.get(curTab).getClassId());
                }
                break;
            case R.id.root_home_invite_create://约稿帖子
                Intent intent = new Intent(mActivity, ForumSectionDetailActivity.class);
                // Plate id 20008 and the agreement flag are passed as fixed extras to the forum
                // section screen.
                intent.putExtra("plateid", 20008);
                intent.putExtra("plateName", getString(R.string.yuegao_title));
                intent.putExtra(KEY_IS_AGREEMENT, true);
                mActivity.startActivity(intent);
                break;
            case R.id.root_home_course:
                Intent course = new Intent(mActivity, HuabaHistroy.class);
                // Fixed extras describe the tutorial list for the history screen: type 271 plus
                // banner key, text, sponsor and period strings.
                course.putExtra("key_type", 271);
                course.putExtra("key_name", "新手教程");
                course.putExtra("banner_key", "http://media.example/d5e728118c67cb2b4ee5e568e34c9d72");
                course.putExtra("banner_text", "新手教程");
                course.putExtra("banner_sponsor", "官方团队");
                course.putExtra("banner_timeperiod", "无限期");
                mActivity.startActivity(course);
                break;
            case R.id.root_home_contribution:
                mActivity.startActivity(new Intent(mActivity, ContributionBoardActivity.class));
                break;
            case R.id.root_home_trading:
                mActivity.startActivity(new Intent(mActivity, WorksTradingActivity.class));
                break;
            case R.id.iv_live_close:
                mLiveStatusRoot.setVisibility(View.GONE);
                mLiveStatusSmall.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_live_small:
            case R.id.root_live_big:
                // onLiveStatus stores the live URL as this view's tag. A blank or cleared tag
                // makes both the big and small live views ignore taps.
                String url = (String) mLiveStatusRoot.getTag();
                if (AppHelper.isBlank(url)) return;
                HIntent.from(mActivity, HuabaWebViewActivity.class)
                        .putExtra("url", url).start();
                break;
            case R.id.root_home_work_board:
                Intent intent2 = new Intent(mActivity, PagerActivity.class);
                intent2.putExtra("type", 4);
                intent2.putExtra("subType", 0);
                mActivity.startActivity(intent2);
                break;
            case R.id.root_bottom_order_type_one:
                AppUtils.dismissDialogSafely(mOrderDialog);
                // The label comes from the 11111, 276 or common array, but the method recorded is
                // ORDER_METHOD_TWO. showBottomSelectionDialog highlights row one for TWO, so the
                // two agree.
                String reqOne = mTabs.get(mHomePager.getCurrentItem()).getClassId() == 11111
                        ? UiUtils.getStringArray2(R.array.home_order_latest_note)[0]
                        : mTabs.get(mHomePager.getCurrentItem()).getClassId() == 276
                        ? UiUtils.getStringArray2(R.array.home_order_trading_square)[0]
                        : UiUtils.getStringArray2(R.array.home_order_common)[0];
                mOrderMap.put(classId, ORDER_METHOD_TWO);
                for (Iterator iterator = mListeners.iterator(); iterator.hasNext(); ) {
                    OnChangeListener listener = (OnChangeListener) iterator.next();
                    listener.onOrderMethodSelected(ORDER_METHOD_TWO, classId, reqOne);
                }
                break;
            case R.id.root_bottom_order_type_two:
                AppUtils.dismissDialogSafely(mOrderDialog);
                String reqTwo = mTabs.get(mHomePager.getCurrentItem()).getClassId() == 11111
                        ? UiUtils.getStringArray2(R.array.home_order_latest_note)[1]
                        : mTabs.get(mHomePager.getCurrentItem()).getClassId() == 276
                        ? UiUtils.getStringArray2(R.array.home_order_trading_square)[1]
                        : UiUtils.getStringArray2(R.array.home_order_common)[1];
                // Row two records ORDER_METHOD_ONE, which the dialog also uses as its default
                // highlight.
                mOrderMap.put(classId, ORDER_METHOD_ONE);
                for (Iterator iterator = mListeners.iterator(); iterator.hasNext(); ) {
                    OnChangeListener listener = (OnChangeListener) iterator.next();
                    listener.onOrderMethodSelected(ORDER_METHOD_ONE, classId, reqTwo);
                }
                break;
            case R.id.root_bottom_order_type_three:
                AppUtils.dismissDialogSafely(mOrderDialog);
                // Rows three and four exist only in the trading layout, so they act only on the
                // 276 tab; on any other tab the dialog just closes.
                if (mTabs.get(mHomePager.getCurrentItem()).getClassId() == 276) {
                    String reqThree = UiUtils.getStringArray2(R.array.home_order_trading_square)[2];
                    mOrderMap.put(classId, ORDER_METHOD_THREE);
                    for (Iterator iterator = mListeners.iterator(); iterator.hasNext(); ) {
                        OnChangeListener listener = (OnChangeListener) iterator.next();
                        listener.onOrderMethodSelected(ORDER_METHOD_THREE, classId, reqThree);
                    }
                }
                break;
            case R.id.root_bottom_order_type_four:
                AppUtils.dismissDialogSafely(mOrderDialog);
                if (mTabs.get(mHomePager.getCurrentItem()).getClassId() == 276) {
                    String reqFour = UiUtils.getStringArray2(R.array.home_order_trading_square)[3];
                    mOrderMap.put(classId, ORDER_METHOD_FOUR);
                    for (Iterator iterator = mListeners.iterator(); iterator.hasNext(); ) {
                        OnChangeListener listener = (OnChangeListener) iterator.next();
                        listener.onOrderMethodSelected(ORDER_METHOD_FOUR, classId, reqFour);
                    }
                }
                break;
        }
    }

    @Override
    public void onCountChanged(int classId, String curCount, String totalCount,
                               boolean isShow) {
        // Only the visible tab updates the counters. Null counts hide both counters. Otherwise the
        // common counter follows isShow, using the book format for 109 and 11112 and the note
        // format for others, with its width set from the measured text.
        if (mTabs.get(mHomePager.getCurrentItem()).getClassId() == classId) {
            if (curCount == null || totalCount == null) {
                showCountCommon(false);
                showCountRecommend(false);
            } else {
                showCountCommon(isShow);
                if (109 == classId || 11112 == classId) {
                    String showText = UiUtils.getFormattedString(R.string.waterfall_page_count_book2, curCount, totalCount);
                    mTvCountCommons.getLayoutParams().width = getMeasuredTextWidth(showText);
                    mTvCountCommons.setText(showText);
                } else {
                    String showText = UiUtils.getFormattedString(R.string.waterfall_page_count_note2, curCount, totalCount);
                    mTvCountCommons.getLayoutParams().width = getMeasuredTextWidth(showText);
                    mTvCountCommons.setText(showText);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Does nothing if the recommend tab is already showing. Otherwise it jumps there without
     * animation and first restores the recommend counter from the banner state.
     */
    public void locateToRecommend() {
        if (mTabs.get(mHomePager.getCurrentItem()).getClassId() == 11110) {
            return;
        }
        for (int i = 0; i < mTabs.size(); i++) {
            if (11110 == mTabs.get(i).getClassId()) {
                showCountRecommend(!isBannerVisible);
                mHomePager.setCurrentItem(i, false);
                break;
            }
        }
    }

    /**
     * Loads home logos into the shared list while it is empty or holds defaults. Saved settings
     * win. With none, defaults are created and a logo request goes to the server, and isDefault
     * stays true so a later call picks up the saved result.
     */
    public void readCategories() {
        if (AppHelper.isListEmpty(sHomeLogoList) || isDefault) {
            List<HomeLogo> logos = UiUtils.getHomeLogoSettings();
            if (AppHelper.isListEmpty(logos)) {
                isDefault = true;
                logos = UiUtils.createHomeLogos();
                ServerRequests.getInstance().requestLogoSetting();
            } else {
                isDefault = false;
            }
            sHomeLogoList.clear();
            sHomeLogoList.addAll(logos);
        }
    }

    /**
     * Ordering is offered on every tab except 11110, 11112, 11113 and 11114.
     */
    private boolean isShowOrder(int index) {
        int classId = mTabs.get(index).getClassId();
        return classId != 11110 && classId != 11112 && classId != 11113 && classId != 11114;
    }

    private void showBottomSelectionDialog() {
        // Returns early while a dialog is showing, so repeated taps do not stack dialogs.
        if (null != mOrderDialog && mOrderDialog.isShowing()) return;
        int classId = mTabs.get(mHomePager.getCurrentItem()).getClassId();
        Integer orderType = mOrderMap.get(classId);
        String[] items = null;
        if (classId == 11111) {
            items = UiUtils.getStringArray2(R.array.home_order_latest_note);
        } else if (classId == 276) {
            items = UiUtils.getStringArray2(R.array.home_order_trading_square);
            // Only the 276 tab falls back to TRADING_SQUARE_REQ_TYPE. Other tabs keep null here,
            // which the highlight code below treats as ORDER_METHOD_ONE.
            if (null == orderType) {
                orderType = TRADING_SQUARE_REQ_TYPE;//作品交易页面使用默认排序方式
            }
        } else {
            items = UiUtils.getStringArray2(R.array.home_order_common);
        }
        if (items == null) return;

        // The 276 tab uses the four-row trading layout; all others use the two-row layout, whose
        // rows three and four are not wired.
        View bottomView = classId == 276 ? UiUtils.inflateLayout(mActivity, R.layout.layout_bottom_order_type_trading) : UiUtils.inflateLayout(mActivity, R.layout.layout_bottom_order_type);
        ((TextView) bottomView.findViewById(R.id.text_bottom_order_type_one)).setText(items[0]);
        bottomView.findViewById(R.id.root_bottom_order_type_one).setOnClickListener(this);
        ((TextView) bottomView.findViewById(R.id.text_bottom_order_type_two)).setText(items[1]);
        bottomView.findViewById(R.id.root_bottom_order_type_two).setOnClickListener(this);
        View typeOne = bottomView.findViewById(R.id.image_bottom_order_type_one);
        View typeTwo = bottomView.findViewById(R.id.image_bottom_order_type_two);
        if (classId == 276) {
            ((TextView) bottomView.findViewById(R.id.text_bottom_order_type_three)).setText(items[2]);
            bottomView.findViewById(R.id.root_bottom_order_type_three).setOnClickListener(this);
            ((TextView) bottomView.findViewById(R.id.text_bottom_order_type_four)).setText(items[3]);
            bottomView.findViewById(R.id.root_bottom_order_type_four).setOnClickListener(this);
        }
        // These are null in the two-row layout, hence the null checks below. The trading layout is
        // expected to provide both.
        View typeThree = bottomView.findViewById(R.id.image_bottom_order_type_three);
        View typeFour = bottomView.findViewById(R.id.image_bottom_order_type_four);
        // Highlights the row matching the stored order: null or ONE marks row two, TWO marks row
        // one, THREE marks row three, and anything else marks row four. Example: a common tab with
        // no entry highlights row two.
        if (null == orderType || orderType == ORDER_METHOD_ONE) {
            typeTwo.setVisibility(View.VISIBLE);
            typeOne.setVisibility(View.INVISIBLE);
            if (null != typeThree) {
                typeThree.setVisibility(View.INVISIBLE);
                typeFour.setVisibility(View.INVISIBLE);
            }
        } else if (orderType == ORDER_METHOD_TWO) {
            typeTwo.setVisibility(View.INVISIBLE);
            typeOne.setVisibility(View.VISIBLE);
            if (null != typeThree) {
                typeThree.setVisibility(View.INVISIBLE);
                typeFour.setVisibility(View.INVISIBLE);
            }
        } else if (orderType == ORDER_METHOD_THREE) {
            typeTwo.setVisibility(View.INVISIBLE);
            typeOne.setVisibility(View.INVISIBLE);
            if (null != typeThree) {
                typeThree.setVisibility(View.VISIBLE);
                typeFour.setVisibility(View.INVISIBLE);
            }
        } else {
            typeTwo.setVisibility(View.INVISIBLE);
            typeOne.setVisibility(View.INVISIBLE);
            if (null != typeThree) {
                typeThree.setVisibility(View.INVISIBLE);
                typeFour.setVisibility(View.VISIBLE);
            }
        }

        // The dialog is cancellable both by back and by an outside touch. The reference is kept so
        // the row clicks can dismiss it.
        mOrderDialog = UiUtils.showBottomDialog(mainPageActivity, bottomView);
        mOrderDialog.setCancelable(true);
        mOrderDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Splits on "X" and keeps, in file order, each default tab whose classId matches a piece.
     * Unknown ids add nothing, and a repeated id adds the same tab again. A non-numeric piece
     * throws NumberFormatException from Integer.parseInt.
     */
    private ArrayList<HomeTabsBean> parseTbs(String input, ArrayList<HomeTabsBean> tabs) {
        String[] tbs = input.split("X");
        ArrayList<HomeTabsBean> out = new ArrayList<>();
        for (int i = 0; i < tbs.length; i++) {
            for (HomeTabsBean bean : tabs) {
                if (bean.getClassId() == Integer.parseInt(tbs[i])) {
                    out.add(bean);
                }
            }
        }
        return out;
    }

    /**
     * Reads "<storage root>/.hbfolder/<user key>/classify_setting" and joins all lines with no
     * separator. It returns null when the root is blank, the folder or file is missing, the
     * content is blank, or reading fails.
     */
    private String getHomeLocalTabs() {
        String homePath = AppUtils.getStorageRoot();
        if (AppHelper.isBlank(homePath)) {
            return null;
        }
        String userIdKey = AppHelper.getUsernameBase();
        File backupFile = new File(homePath.concat("/.hbfolder/").concat(userIdKey));
        if (!backupFile.exists()) {
            return null;
        }
        File mFile = new File(backupFile, "classify_setting");
        if (!mFile.exists()) {
            return null;
        }

        BufferedReader br = null;
        String line;
        try {
            StringBuilder sb = new StringBuilder();
            // InputStreamReader without a charset uses the platform default encoding to decode the
            // file.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(mFile)));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String retVal = sb.toString();
            if (AppHelper.isBlank(retVal)) {
                return null;
            }
            return retVal;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally so the stream is released on both the return and the IOException
            // paths.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lets a child record its own order type, so the next sort dialog highlights the matching row.
     */
    public void onOrderTypeChanged(int classId, int type) {
        mOrderMap.put(classId, type);
    }

    /**
     * GONE, unlike INVISIBLE, also frees the counter's layout space.
     */
    private void showCountCommon(boolean isShow) {
        if (isShow) {
            mRootNumberCommons.setVisibility(View.VISIBLE);
        } else {
            mRootNumberCommons.setVisibility(View.GONE);
        }
    }

    private void showCountRecommend(boolean isShow) {
        if (isShow) {
            mRootNumberRecommend.setVisibility(View.VISIBLE);
        } else {
            mRootNumberRecommend.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first RecommendFragment among the listeners is asked to refresh its message count.
     */
    public void refreshMsgReminder() {
        if (mPageChangeListener.size() == 0)
            return;
        for (OnHomePageOperateListener listener : mPageChangeListener) {
            if (listener instanceof RecommendFragment) {
                ((RecommendFragment) listener).refreshMessageCount();
                break;
            }
        }
    }

    /**
     * Null and duplicate registrations are ignored, so each listener gets each order choice once.
     */
    public void registerOnChangeListener(OnChangeListener listener) {
        if (listener != null) {
            if (!mListeners.contains(listener))
                mListeners.add(listener);
        }
    }

    public void unregisterOnChangeListener(OnChangeListener listener) {
        if (listener != null) {
            if (mListeners.contains(listener))
                mListeners.remove(listener);
        }
    }

    public void unregisterOnPageChangeListener(OnHomePageOperateListener listener) {
        if (listener != null) {
            if (mPageChangeListener.contains(listener))
                mPageChangeListener.remove(listener);
        }
    }

    /**
     * Null and duplicate registrations are ignored; the order of registration is the order
     * listeners are notified.
     */
    public void registerOnPageChangeListener(OnHomePageOperateListener listener) {
        if (listener != null) {
            if (!mPageChangeListener.contains(listener))
                mPageChangeListener.add(listener);
        }
    }

    /**
     * Receives the order method constant, the tab's classId and the label text of the chosen row.
     */
    public interface OnChangeListener {
        void onOrderMethodSelected(int orderKey, int classId, String type);
    }

    @Override
    public void onFDestroyView(int classId) {
        // Only the recommend tab's destruction matters: it hides that counter and sets the flag
        // that onPageSelected consumes.
        if (classId == 11110) {
            isRecommendDestroyed = true;
            showCountRecommend(false);
        }
    }

    @Override
    public void onHeaderVisibilityChanged(boolean isShow) {
        // The common counter shows exactly while the page header is hidden.
        showCountCommon(!isShow);
    }

    /**
     * Sized from the tip text measured at 16dp plus 40dp, and 60dp tall. It shows 70dp above the
     * bottom centre of the window and PopupDismissRunnable closes it after 4000 ms.
     */
    private void showTipPop() {
        PopupWindow tipPop = new PopupWindow(mActivity);
        tipPop.setBackgroundDrawable(new ColorDrawable());
        TextPaint paint = new TextPaint();
        paint.setTextSize(UiUtils.dpToPxFloat(16));
        float width = paint.measureText("如果加载时出现卡顿！请切换回大图预览");
        tipPop.setWidth((int) (width + UiUtils.dpToPx(40)));
        tipPop.setHeight(UiUtils.dpToPx(60));
        View tipView = UiUtils.inflateView(R.layout.layout_change_column_remind_toast);
        tipPop.setContentView(tipView);
        tipView.postDelayed(new PopupDismissRunnable(this, tipPop), 4000);
        tipPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, UiUtils.dpToPx(70));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers only while mHomeReceiver is null. onDestroyView unregisters it and nulls the
        // field, so the next onResume registers a fresh receiver.
        if (mHomeReceiver == null) {
            mHomeReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context,
                                      Intent intent) {
                    // A skin change redraws the indicator titles and re-fetches the right icon for
                    // the current tab without changing its visibility.
                    if ("com.lanberix.huabar.MainPageActivity.skinChanged".equals(intent.getAction())) {
                        if (null != mNavigatorAdapter)
                            mNavigatorAdapter.notifyDataSetChanged();
                        int classId = mTabs.get(mHomePager.getCurrentItem()).getClassId();
                        if (isShowOrder(mHomePager.getCurrentItem())) {
                            mTopRight.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.new_order));
                        } else if (classId == 11110) {
                            mTopRight.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_home_tab_edit));
                        }
                    } else if ("com.lanberix.huabar.MainPageActivity.columnChanged".equals(intent.getAction())) {
                        // A column change rebuilds the whole pager and indicator through initView,
                        // keeping the current mTabs.
                        initView(mView);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter(
                    "com.lanberix.huabar.MainPageActivity.skinChanged");
            intentFilter.addAction("com.lanberix.huabar.MainPageActivity.columnChanged");
            mActivity.registerReceiver(mHomeReceiver,
                    intentFilter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHomeReceiver != null) {
            mActivity.unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
        }
        // Dropped with the view; the skin receiver checks for null before touching it.
        mNavigatorAdapter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onRefreshCount(int classId, String curCount, String totalCount, boolean isShow) {
        // Reports from tabs other than the visible one are ignored. On the recommend tab only the
        // text and width of the recommend counter change, not its visibility. Other tabs update
        // the common counter as onCountChanged does, minus its null check.
        if (mTabs.get(mHomePager.getCurrentItem()).getClassId() != classId) {
            return;
        }
        if (11110 == classId) {// 推荐
            String showText = UiUtils.getFormattedString(R.string.waterfall_page_count_note2, curCount, totalCount);
            mTvCountRecommend.getLayoutParams().width = getMeasuredTextWidth(showText);
            mTvCountRecommend.setText(showText);
        } else {
            showCountCommon(isShow);
            if (109 == classId || 11112 == classId) {// 绘本
                String showText = UiUtils.getFormattedString(R.string.waterfall_page_count_book2, curCount, totalCount);
                mTvCountCommons.getLayoutParams().width = getMeasuredTextWidth(showText);
                mTvCountCommons.setText(showText);
            } else {// 其他
                String showText = UiUtils.getFormattedString(R.string.waterfall_page_count_note2, curCount, totalCount);
                mTvCountCommons.getLayoutParams().width = getMeasuredTextWidth(showText);
                mTvCountCommons.setText(showText);
            }
        }
    }

    /**
     * Runs on the main thread. When enabled, the subtitle is stored as the tap URL and the big
     * banner appears only if neither live view is visible, so one the user has closed stays small.
     * When disabled, the tag is cleared and both views are hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveStatus(StateInfo info) {
        if (info.enabled) {
            mLiveStatusRoot.setTag(info.subtitle);
            if (mLiveStatusRoot.getVisibility() == View.VISIBLE
                    || mLiveStatusSmall.getVisibility() == View.VISIBLE)
                ;
            else mLiveStatusRoot.setVisibility(View.VISIBLE);
            mTvLiveTime.setText(info.title);
        } else {
            mLiveStatusRoot.setTag(null);
            if (mLiveStatusSmall.getVisibility() != View.GONE)
                mLiveStatusSmall.setVisibility(View.GONE);
            if (mLiveStatusRoot.getVisibility() != View.GONE)
                mLiveStatusRoot.setVisibility(View.GONE);
        }
    }

}
