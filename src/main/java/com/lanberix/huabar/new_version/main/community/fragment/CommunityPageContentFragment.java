/*
 * Shows one forum plate as a page of the community ViewPager: a post list whose header holds an
 * auto-scrolling banner, the plate description, post count and admin names. initData sends two
 * requests, forum info and the first page of posts, and both answer through onSuccess/onFailure,
 * told apart by a load-type string; load-more pages use the timestamp of the last post as a
 * cursor. The parent CommunityPageFragment sends operations (create post, area change, go top,
 * page selected) to every registered child, and each child ignores calls whose plate id is not its
 * own. After posts arrive a native ad is requested, and generateLabel adds an ad view to the list
 * as a UserProfile entry, which must be destroyed whenever the list is cleared. Creating a post
 * first checks phone binding, then plate-specific privileges and points.
 */
package com.lanberix.huabar.new_version.main.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ad.settings.AdSettingManager;
import app.db.DbAdapter;
import app.apply.EventBusHelper;
import app.apply.StringHolder;
import app.apply.TextTriple;
import app.model.ContentBlock;
import app.model.SettingsBean;
import app.model.UserProfile;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import ads.AdHelper;
import app.community.content.CommunityAdListener;
import app.community.content.CreateLabelDialogListener;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.common.sectioncode.SectionCodeActivity;
import com.lanberix.huabar.new_version.main.community.activity.PostCreateActivity;
import com.lanberix.huabar.new_version.main.community.adapter.ForumBannerAdapter;
import com.lanberix.huabar.new_version.main.community.interfaces.OnCommunityPageOperateListener;
import com.lanberix.huabar.new_version.main.community.interfaces.OnPostCreatedListener;
import com.lanberix.huabar.new_version.main.me.adapter.CollectedPostAdapter;
import com.lanberix.huabar.new_version.manuscript.dialog.PhoneNumCheckDialog;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnChoseSectionCodeCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.banner.FixedSpeedScroller;
import com.lanberix.huabar.new_version.view.dialog.AccountBindPhoneDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseListDialog;
import com.lanberix.huabar.new_version.view.dialog.RemindImageDialog;
import com.lanberix.huabar.new_version.view.dialog.adapter.PlateAdminListAdapter;
import com.lanberix.huabar.ttad.TTadCallback;
import com.lanberix.huabar.ui.ForumReplyActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区页面内容 ViewPager的Fragment（每一个Fragment是一个版块）
 */
public class CommunityPageContentFragment extends BaseDataFragmentImpl implements
        AdapterView.OnItemClickListener, OnCommunityPageOperateListener,
        AbsListView.OnScrollListener, View.OnTouchListener, OnPostCreatedListener, TTadCallback,
        BaseDialog.OnDialogOperateListener, OnChoseSectionCodeCallback {

    /**
     * Cursor sent as comtime by onLoadMore when the list has no posts to take a timestamp from.
     */
    public final static long MAXTIME = 1600000000;
    public final static int PLATE_NUM = 6;
    /**
     * Bundle key for the plate id, written by createFragment and read in onCreate.
     */
    public final static String PAGE_TYPE = "page_type";
    /**
     * Load-type tags sent with each request and passed back to onSuccess/onFailure, so one
     * callback can tell the responses apart.
     */
    public final String INIT_RECOMMEND_POST = "init_recommend";
    public final String INIT_POST = "init_post";
    public final String LOAD_POST = "load_post";
    public final String BIND_PHONE = "bindPhone";

    public SwipeToLoadLayout mSwipeLayout;
    public View mPagerRoot, mListHeader;
    public ForumBannerAdapter mBannerAdapter;

    public CollectedPostAdapter mPostAdapter;
    public ListView mListView;
    public TextView mTvHeaderDescription, mTvHeaderPostCount, mTvHeaderSectionAdmin;

    /**
     * Posts backing the list adapter. It is handed to the adapter in initView, and after that it
     * is only changed in place (clear, addAll, add, remove), each time followed by
     * notifyDataSetChanged.
     */
    public ArrayList<UserProfile> mLabelList;
    /**
     * Passed to ForumBannerAdapter when the header is built; banner entries that arrive later
     * reach the adapter through bundleForumHeader instead.
     */
    public ArrayList<UserProfile> mBannerList;

    /**
     * Plate id from the arguments; when it is 111, requests and new posts use mForumId in its
     * place.
     */
    public int mCurrentPlateId = 0;
    /**
     * Set by onRefresh so that the refresh-success toast shows once; cleared after the next first
     * page succeeds.
     */
    public boolean isRefresh = false;
    /**
     * Whether the parent's go-top button should be visible for this page; onPageSelected restores
     * it when the page comes back into view.
     */
    public boolean showImageTop = false;

    /**
     * Chosen through onAreaChanged; the area name is always sent as forumname with post-list
     * requests.
     */
    public int mForumId = 0;
    public String mAreaName = "";

    /**
     * True only while the parent's selected page is this plate, as set by onPageSelected.
     */
    public boolean isCurrentShowing = false;

    public RemindImageDialog mTipDialog;
    public PhoneNumCheckDialog phoneNumCheckDialog;
    /**
     * Coordinates of the previous MOVE event in onTouch; 0,0 means there is no previous sample
     * yet.
     */
    public float mLastX, mLastY;

    public CommunityPageFragment mParentFragment;
    /**
     * Guards setUserVisibleHint, which the pager can call before onCreate has read the arguments
     * and parent.
     */
    public boolean isCreated = false;
    public final int AD_COUNT = 1;
    /**
     * Read by onPageSelected: while it is false, onPageSelected calls setUserVisibleHint(true)
     * itself.
     */
    public boolean isSetUserVisibleHintCalled = false;

    /**
     * Only factory shown here; onCreate depends on the PAGE_TYPE argument it stores.
     */
    public static CommunityPageContentFragment createFragment(int currentPlate) {
        CommunityPageContentFragment fragment = new CommunityPageContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_TYPE, currentPlate);
        bundle.putBoolean("lazy", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_fragment_community_content);
    }

    @Override
    public void fragmentReloadData() {
        initData();
    }

    @Override
    public void initData() {
        if (mLabelList == null)
            mLabelList = new ArrayList<>();
        if (mBannerList == null)
            mBannerList = new ArrayList<>();
        // Example: plate 111 with mForumId still 0 resolves to 0, so the data is marked
        // uninitialised and no request is sent until onAreaChanged supplies a forum id.
        int plate_id = mCurrentPlateId == 111 ? mForumId : mCurrentPlateId;
        if (plate_id == 0) {//无效版块ID
            isDataInitialized = false;
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("forumid", String.valueOf(plate_id));
        map.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        // Both responses come back to this fragment; the post list asks for its first page with
        // comtime 0.
        getForumInfo(this, map, INIT_RECOMMEND_POST);
        getPostList(this, getPostListParam(plate_id, 0), INIT_POST);
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // The fragment is its own refresh and load-more listener (onRefresh, onLoadMore).
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        mListView = (ListView) view.findViewById(R.id.swipe_target);
        initHeaderView();
        // The header is added only if the list has none, so it stays at position 0 and there is at
        // most one; onItemClick relies on this offset.
        if (mListView != null) {
            int headerViewCount = mListView.getHeaderViewsCount();
            if (headerViewCount == 0) {
                mListView.addHeaderView(mListHeader);
            }
        }

        mPostAdapter = new CollectedPostAdapter(mActivity, mLabelList);
        mPostAdapter.setCallback(this);
        mListView.setAdapter(mPostAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mListView.setOnTouchListener(this);
    }

    /**
     * Returns early when AdSettingManager.shouldShowAd(AD_COUNT) is true or the plate is 10001;
     * otherwise asks for AD_COUNT ads, with the result going to a CommunityAdListener that holds
     * this fragment.
     */
    private void loadNativeAd() {
        if (AdSettingManager.shouldShowAd(AD_COUNT)) {
           return;
        }

        if (mCurrentPlateId == 10001) {
            return;
        }

        // Ad size and ad position id are both chosen from the plate id by AdHelper.
        NativeExpressAD mExpressAD = new NativeExpressAD(mActivity, AdHelper.createBannerSize(mCurrentPlateId), "YOUR_GDT_APP_ID", AdHelper.getAdPosIdByType(mCurrentPlateId), new CommunityAdListener(this));
        mExpressAD.loadAD(AD_COUNT);
    }

    @Override
    public void onSuccess(Object result, String loadType) {
        // Responses that arrive after destruction are dropped, so no views or lists are touched.
        if (isDestroyed) return;
        // Status "1" stores the phone and sets login_account to "tel", which goBindPhone then
        // treats as bound; "3" means the account is already bound. It returns before finishSwipe
        // because no swipe is pending.
        if (BIND_PHONE.equals(loadType)) {
            Map<String, String> content = (Map<String, String>) result;
            String status = content.get("status");
            String phone = content.get("user_phone");
            if ("1".equals(status)) {
                UiUtils.showShortToastRes(R.string.bind_success);
                SettingsPrefs.putStringPref("user_phone", phone);
                SettingsPrefs.putStringPref("login_account", "tel");
            } else if ("3".equals(status)) {
                UiUtils.showShortToastRes(R.string.account_already_bound);
            } else {
                UiUtils.showDataErrorToast();
            }
            return;
        } else {
            if (result != null) {
                if (INIT_POST.equals(loadType)) {// 版块数据
                    ArrayList<UserProfile> list = (ArrayList<UserProfile>) result;
                    // Old ad entries have their views destroyed before clear() drops them from the
                    // list.
                    for (UserProfile bean : mLabelList) {
                        if (bean.getAdView() != null) {
                            bean.getAdView().destroy();
                        }
                    }
                    mLabelList.clear();

                    if (mPostAdapter != null) {
                        mPostAdapter.notifyDataSetChanged();
                    }

                    mLabelList.addAll(list);

                    setLoadResult(Result.SUCCESS);
                    if (isRefresh) {
                        UiUtils.showShortToastRes(R.string.aliwx_refresh_success);
                    }
                    if (mPostAdapter != null) {
                        mPostAdapter.notifyDataSetChanged();
                    }

                    // An ad is requested after every successful first page, refreshes included.
                    loadNativeAd();

                    isRefresh = false;
                }

                // Forum info also marks the page as loaded, then fills the header.
                if (INIT_RECOMMEND_POST.equals(loadType)) {
                    SettingsBean settingsBean = (SettingsBean) result;
                    setLoadResult(Result.SUCCESS);
                    bundleForumHeader(settingsBean);
                }

                // A load-more page is appended; an empty page only shows a no-more-data toast.
                if (LOAD_POST.equals(loadType)) {// 加载更多
                    ArrayList<UserProfile> list = (ArrayList<UserProfile>) result;
                    if (!AppHelper.isListEmpty(list)) {
                        mLabelList.addAll(list);
                        mPostAdapter.notifyDataSetChanged();
                    } else {
                        UiUtils.showShortToastRes(R.string.no_data_current);
                    }
                }
            } else {
                // A null result shows the empty state for either request; for forum info the
                // banner is hidden as well.
                setLoadResult(Result.EMPTY);

                if (INIT_RECOMMEND_POST.equals(loadType)) {
                    if (mPagerRoot != null) {
                        mPagerRoot.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Stops the refresh or load-more indicator for every non-bind response.
        finishSwipe(mSwipeLayout);
    }

    @Override
    public void onFailure(Object result, String loadType) {
        if (isDestroyed) return;
        if (BIND_PHONE.equals(loadType)) {
            UiUtils.showNetworkErrorToast();
            return;
        } else {
            // Only a failed first page switches to the error state; a failed forum-info request
            // stays silent, and any other failure (load more) shows a retry toast.
            if (INIT_POST.equals(loadType)) {
                setLoadResult(Result.ERROR);
            } else if (!INIT_RECOMMEND_POST.equals(loadType)) {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        }
        finishSwipe(mSwipeLayout);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Pages backwards from the last post: if the last entry's timestamp is 1500, comtime is
        // 1500; with no posts it is MAXTIME.
        long timestamp = MAXTIME;
        if (mLabelList.size() > 0) {
            timestamp = mLabelList.get(mLabelList.size() - 1).getTimestamp();
        }

        int tempId = mCurrentPlateId == 111 ? mForumId : mCurrentPlateId;
        if (tempId == 0) {
            return;
        }

        getPostList(this, getPostListParam(tempId, timestamp), LOAD_POST);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header takes position 0, so with a header position 3 maps to mLabelList index 2.
        if (mListView.getHeaderViewsCount() > 0 && position == 0) {
            return;
        }

        if (mListView.getHeaderViewsCount() > 0) {
            position = position - 1;
        }
        if (position < 0 && position >= mLabelList.size()) {
            return;
        }

        // Ad entries open nothing.
        if (mLabelList.get(position).getAdView() != null) {
            return;
        }

        Intent intent = new Intent(mActivity, ForumReplyActivity.class);
        // The post's signature, id and level are passed as title, label id and plate id.
        intent.putExtra("labeltitle", mLabelList.get(position).getSignature());
        intent.putExtra("labelid", mLabelList.get(position).getId());
        intent.putExtra("plateid", mLabelList.get(position).getLevel());
        mActivity.startActivity(intent);
        // Unregisters from EventBus while the reply screen is open; onResume registers again on
        // return.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the admin-name view uses this listener; its tag is the tags list set in
        // bundleForumHeader.
        switch (v.getId()) {
            case R.id.section_post_owner_name:
                if (v.getTag() != null && v.getTag() instanceof ArrayList<?>) {
                    showPlateOwnerDialog((ArrayList<ContentBlock>) v.getTag());
                }
                break;
        }
    }

    @Override
    public void onCreateNewPost(int plateId) {
        // The parent sends this to every child, so only the page whose plate matches reacts.
        if (plateId != mCurrentPlateId) {
            return;
        }

        AppHelper.reportEvent(mActivity, "home_page_manuscript_click", null, null);
        createNewLabel();
    }

    @Override
    public void onAreaChanged(int plateId, int forumId, String areaName) {
        if (plateId != mCurrentPlateId) {
            return;
        }

        // The same forum id again is ignored, which avoids reloading; a new one replaces forum id
        // and area name and reloads the first page.
        if (mForumId == forumId) {
            return;
        }

        this.mForumId = forumId;
        this.mAreaName = areaName;

        initData();
    }

    @Override
    public void onGoTop(int plateId) {
        if (plateId != mCurrentPlateId) {
            return;
        }

        // Also clears the remembered go-top state, since the list returns to the top.
        mListView.smoothScrollToPosition(0);
        showImageTop = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Calls that come before onCreate are dropped entirely, the super call included.
        if (!isCreated) {
            return;
        }

        AppLogger.logDebug("COMPLEX_UNIT_SP", "setUserVisibleHint : " + isVisibleToUser + " = " + this);
        super.setUserVisibleHint(isVisibleToUser);

        // On the first visible call while showing, isShowed is false, so only the flag is set (the
        // first ad comes from the INIT_POST success); later visible calls request a fresh ad.
        if (getUserVisibleHint() && isCurrentShowing) {
            if (isShowed) {
                loadNativeAd();
            }
            isShowed = true;
        }

        // The banner scrolls only while the page is visible to the user.
        if (mBannerAdapter != null) {
            if (getUserVisibleHint()) {
                mBannerAdapter.start();
            } else {
                mBannerAdapter.stop();
            }
        }
    }

    @Override
    public void onPageSelected(int plateId) {
        // Every child gets this; the pages that do not match mark themselves as not showing.
        if (plateId != mCurrentPlateId) {
            isCurrentShowing = false;
            return;
        }
        AppLogger.logDebug("COMPLEX_UNIT_SP", "onPageSelected : " + this);
        isCurrentShowing = true;
        mParentFragment.setImageGoTopVisible(showImageTop);
        if (!isSetUserVisibleHintCalled) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must hold PAGE_TYPE and the parent must be a CommunityPageFragment; the
        // listener registered here is removed in onDestroy.
        Bundle bundle = getArguments();
        noLazyLoad = false;
        mCurrentPlateId = bundle.getInt(PAGE_TYPE);
        mParentFragment = (CommunityPageFragment) getParentFragment();
        mParentFragment.registerOnOperateListener(this);
        isCreated = true;
        AppLogger.logDebug("COMPLEX_UNIT_SP", "onCreate : " + this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.register(this);
        // The sticky TextTriple holds a plate id in first and a post id in second; it is consumed
        // only by the matching plate, or by plate 111 when first is "30021".
        TextTriple listenerMap = EventBusHelper.getSticky(TextTriple.class);
        if (listenerMap != null) {
            if (!listenerMap.first.equals(String.valueOf(mCurrentPlateId)) && !("30021".equals(listenerMap.first) && mCurrentPlateId == 111)) {
                return;
            }
            // Removing the sticky event makes sure it is handled once.
            EventBusHelper.removeSticky(TextTriple.class);

            if (AppHelper.isListEmpty(mLabelList)) {
                return;
            }

            for (UserProfile bean : mLabelList) {
                if (listenerMap.second.equals(String.valueOf(bean.getId()))) {
                    mLabelList.remove(bean);
                    mPostAdapter.notifyDataSetChanged();
                    // Returning right after remove() keeps the for-each loop from going on over a
                    // changed list, which would throw ConcurrentModificationException.
                    return;
                }

            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once scrolling stops at the top, the go-top button is hidden.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mListView.getFirstVisiblePosition() == 0) {
            mParentFragment.setImageGoTopVisible(false);
            showImageTop = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float currX = event.getX();
        float currY = event.getY();

        // Compares each MOVE with the previous one. Example: y goes from 300 to 360, deltaY is 60
        // > 50 (finger moving down), so the button shows unless the first row is already visible;
        // a move up by more than 20 px hides it.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mLastX == 0 && mLastY == 0) {
                mLastX = currX;
                mLastY = currY;
            } else {
                float deltaX = currX - mLastX;
                float deltaY = currY - mLastY;

                // Only mostly-vertical moves count; horizontal swipes belong to the pager.
                if (Math.abs(deltaY) > Math.abs(deltaX)) {
                    if (deltaY > 50) {
                        if (mListView.getFirstVisiblePosition() == 0) {
                            mParentFragment.setImageGoTopVisible(false);
                            showImageTop = false;
                        } else {
                            mParentFragment.setImageGoTopVisible(true);
                            showImageTop = true;
                        }
                    } else if (deltaY < -20) {
                        mParentFragment.setImageGoTopVisible(false);
                        showImageTop = false;
                    }
                }

                mLastX = currX;
                mLastY = currY;
            }
        }
        // ACTION_UP resets the sample, so the next gesture starts fresh.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mLastX = 0;
            mLastY = 0;
        }

        // Returns false so the ListView still handles the touch and scrolls.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBannerAdapter != null) {
            mBannerAdapter.stop();
        }
        // Dropping the header makes initHeaderView inflate a new one for the next view.
        mBannerAdapter = null;
        mListHeader = null;

        if (AppHelper.isListEmpty(mLabelList)) {
            return;
        }

        // Ad views are destroyed before the list is cleared, as in onSuccess.
        for (int i = 0; i < mLabelList.size(); i++) {
            if (mLabelList.get(i).getAdView() != null) {
                mLabelList.get(i).getAdView().destroy();
            }
        }

        mLabelList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mParentFragment != null) {
            mParentFragment.unregisterOnOperateListener(this);
        }
    }

    /**
     * Description comes from getUrl, post count from getPageIndex, and admin names are the tag
     * titles joined by single spaces, e.g. "A" and "B" give "A B". The banner list here is a local
     * taken from getEntries.
     */
    @SuppressWarnings("unchecked")
    private void bundleForumHeader(SettingsBean settingsBean) {
        if (settingsBean == null) {
            return;
        }
        ArrayList<UserProfile> mBannerList = settingsBean.getEntries();
        // Makes sure the header views exist even if this runs before initView.
        initHeaderView();
        mTvHeaderDescription.setText(settingsBean.getUrl() == null ? "" : settingsBean.getUrl());
        mTvHeaderPostCount.setText(String.valueOf(settingsBean.getPageIndex()));
        String admin = "";
        if (!AppHelper.isListEmpty(settingsBean.getTags())) {
            for (int i = 0; i < settingsBean.getTags().size(); i++) {
                admin += settingsBean.getTags().get(i).getTitle();
                if (i < settingsBean.getTags().size() - 1) {
                    admin += " ";
                }
            }
            mTvHeaderSectionAdmin.setOnClickListener(this);
            mTvHeaderSectionAdmin.setTag(settingsBean.getTags());
        }
        mTvHeaderSectionAdmin.setText(admin);
        // With no banner entries the banner area is hidden.
        if (AppHelper.isListEmpty(mBannerList)) {
            mPagerRoot.setVisibility(View.GONE);
        } else {
            mBannerAdapter.notifyDataSetChanged(mBannerList);
            mPagerRoot.setVisibility(View.VISIBLE);
        }
    }

    private void getForumInfo(ResultCallback cb, HashMap<String, String> map, String loadType) {
        HttpManager.getInstance().getForumInfo(cb, map, loadType);
    }

    private void getPostList(ResultCallback cb, HashMap<String, String> map, String loadType) {
        HttpManager.getInstance().getPostList(cb, map, loadType);
    }

    /**
     * num is always "-1"; comtime is 0 for the first page or the last post's timestamp when
     * loading more.
     */
    private HashMap<String, String> getPostListParam(int plate_id, long time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        map.put("forumid", String.valueOf(plate_id));
        map.put("num", "-1");
        map.put("comtime", String.valueOf(time));
        map.put("forumname", mAreaName);
        return map;
    }

    private void initHeaderView() {
        // Builds the header once per mListHeader; onDestroyView resets it to null so a new view
        // gets a fresh header.
        if (mListHeader == null) {
            mListHeader = UiUtils.inflateLayout(mActivity, R.layout.layout_banner_community);
            mPagerRoot = mListHeader.findViewById(R.id.community_header_banner);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    UiUtils.dpToPx(145));
            ViewPager mPager = (ViewPager) mListHeader.findViewById(R.id.viewpager_banner);
            try {
                Field mScroller;
                // Puts a FixedSpeedScroller into ViewPager's private mScroller field through
                // reflection, so that page changes run linearly over 800 ms; if reflection fails,
                // the default scroller stays.
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                FixedSpeedScroller scroller = new FixedSpeedScroller(mActivity, new LinearInterpolator());
                mScroller.set(mPager, scroller);
                scroller.setmDuration(800);
            } catch (Exception e) {
            }
            mPager.setLayoutParams(lp);
            LinearLayout indicators = (LinearLayout) mListHeader.findViewById(R.id.indicators);
            mBannerAdapter = new ForumBannerAdapter(mPager, indicators, mBannerList, mActivity);
            mPager.setAdapter(mBannerAdapter);
            mPager.setOnTouchListener(mBannerAdapter);
            mPager.setOnPageChangeListener(mBannerAdapter);
            // Starts far from item 0: with 3 banners this is item 3000, and with an empty list it
            // is 0.
            mPager.setCurrentItem(mBannerList.size() * 1000);

            mTvHeaderDescription = (TextView) mListHeader.findViewById(R.id.forum_section_top_tip);
            mTvHeaderSectionAdmin = (TextView) mListHeader.findViewById(R.id.section_post_owner_name);
            mTvHeaderPostCount = (TextView) mListHeader.findViewById(R.id.section_post_num_text);
        }
    }

    /**
     * Set by the first visible setUserVisibleHint, so that only later visible calls request a new
     * ad.
     */
    public boolean isShowed = false;

    @Override
    public void onChoseSectionCode() {
        // Unregisters while the section-code screen is open; the chosen code comes back through
        // onSectionCode after onResume registers again.
        EventBusHelper.unregister(this);
        SectionCodeActivity.choseSectionCode(mActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSectionCode(StringHolder holder) {
        // The chosen area code is applied only if the phone-number dialog is still showing.
        if (phoneNumCheckDialog != null && phoneNumCheckDialog.isShowing()) {
            phoneNumCheckDialog.setCurrentAreaCode(holder.value);
        }
    }

    //region CreateLabel
    private void createNewLabel() {
        // A user who is not bound gets the bind-phone dialog first. After that, plate 10002 goes
        // straight to the editor, plates 10001 and 20001 also need order "102" paid plus enough
        // points, and every other plate needs points; the points paths show a confirm dialog.
        if (goBindPhone()) {
            AccountBindPhoneDialog bindPhoneDialog = new AccountBindPhoneDialog(mActivity);
            bindPhoneDialog.setOnDialogOperateListener(this);
            bindPhoneDialog.show();
            return;
        }
        if (10002 == mCurrentPlateId) {
            startCreateLabelActivity();
        } else if ((10001 == mCurrentPlateId) || (20001 == mCurrentPlateId)) {
            if (DbAdapter.getInstance(mActivity)
                    .isOrderPaid("102")) {
                if (AppHelper.hasEnoughPoints()) {
                    showAlertDialog();
                } else {
                    UiUtils.showShortToastRes(R.string.privilege_no_enough_points);
                }
            } else {
                UiUtils.showShortToastRes(R.string.privilege_no);
            }
        } else { //其他
            if (AppHelper.hasEnoughPoints()) {
                showAlertDialog();
            } else {
                UiUtils.showShortToastRes(R.string.privilege_no_enough_points);
            }
        }
    }

    public final void startCreateLabelActivity() {
        Intent intent = new Intent(mActivity, PostCreateActivity.class);
        // The plate id sent is resolved the same way as in initData; plate 20008 also reports an
        // event and fills in title and content templates with isAgreement set to true.
        intent.putExtra("plateid", mCurrentPlateId == 111 ? mForumId : mCurrentPlateId);
        intent.putExtra("isAgreement", false);
        if (mCurrentPlateId == 20008) {
            AppHelper.reportEvent(mActivity, "post_comment_click", null, null);
            intent.putExtra("titlemodel", getString(R.string.yuegao_style_title));
            intent.putExtra("contentmodel", getString(R.string.yuegao_style_content));
            intent.putExtra("isAgreement", true);
        }
        // Sets a static listener on PostCreateActivity so that a successful post calls
        // onPostCreatedSuccessfully here.
        PostCreateActivity.setListener(this);
        startActivity(intent);
    }

    @Override
    public void onPostCreatedSuccessfully(UserProfile bean) {
        // Reloads the whole first page instead of inserting the new post.
        initData();
    }

    public final void generateLabel(NativeExpressADView adView) {
        // Needs more than 3 posts. The ad goes in at index 2 as the third row: with 4 posts the
        // list becomes post, post, ad, post, post.
        if (mPostAdapter != null && !AppHelper.isListEmpty(mLabelList) && mLabelList.size() > 3) {
            UserProfile adBean = new UserProfile();
            adBean.setAdView(adView);
            adBean.setId(mCurrentPlateId);
            mLabelList.add(2, adBean);
            mPostAdapter.notifyDataSetChanged();
        }
    }

    private boolean goBindPhone() {
        // Users with a grade above 4 never have to bind; otherwise both a saved phone and
        // login_account "tel" are needed. Example: grade 3, phone saved, login_account "look"
        // returns true.
        int level = SettingsPrefs.getIntPref("my_grade", 0);
        if (level > 4) {
            return false;
        }
        String phone = SettingsPrefs.getStringPref("user_phone", "");
        String login_account = SettingsPrefs.getStringPref("login_account", "look");
        return AppHelper.isBlank(phone) || !login_account.equalsIgnoreCase("tel");
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object obj) {
        // A null argument opens the phone-number dialog; anything else is taken as the phone
        // number and sent to bindJid, and the BIND_PHONE load type brings the reply back to
        // onSuccess.
        if (obj == null) {
            showPhoneNumDialog();
        } else {
            String phone = obj.toString();
            Map map = ParamMap.create().add("type", "tel").add("token", "")
                    .add("tel", phone).add("loadType", BIND_PHONE);
            ApiClient.getInstance().bindJid(this, map);
        }
    }

    private void showPhoneNumDialog() {
        // Does nothing if the phone dialog is already showing, so it is never stacked twice.
        if (phoneNumCheckDialog != null && phoneNumCheckDialog.isShowing()) {
            return;
        }

        phoneNumCheckDialog = (PhoneNumCheckDialog) UiUtils.createTitleContentDialog(mActivity, ViewGroup.LayoutParams.WRAP_CONTENT, "", "");
        phoneNumCheckDialog.setOnDialogOperateListener(this);
        phoneNumCheckDialog.setCallback(this);
    }

    //endregion

    private void showAlertDialog() {
        // Same guard against duplicates; the create confirmation is handled by
        // CreateLabelDialogListener.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            return;
        }

        mTipDialog = new RemindImageDialog(mActivity);
        mTipDialog.setImageIcon(R.drawable.icon_create_new_post);
        mTipDialog.setRemindText(UiUtils.getString2(R.string.cost_five_points_to_create));
        mTipDialog.setLeftText(UiUtils.getString2(R.string.cancel));
        mTipDialog.setRightText(UiUtils.getString2(R.string.create));
        mTipDialog.setOnDialogOperateListener(new CreateLabelDialogListener(this));
        mTipDialog.show();
    }

    private void showPlateOwnerDialog(final ArrayList<ContentBlock> adminList) {
        final BaseListDialog dialog = new BaseListDialog(mActivity);
        dialog.setAdapter(new PlateAdminListAdapter(mActivity, adminList));
        dialog.show();
        // Tapping an admin opens that user's profile, using the item content as jid, with
        // anonymous set to 1.
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContentBlock item = adminList.get(position);
                Intent intent = new Intent(mActivity, PersonalInfoActivity.class);
                intent.putExtra("jid", item.getContent());
                intent.putExtra("anonymous", 1);
                dialog.dismiss();
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public void dislike(Object obj, int position) {
        // When the adapter reports a dislike on a UserProfile entry, another ad is requested.
        if (obj instanceof UserProfile) {
            loadNativeAd();
        }
    }

}
