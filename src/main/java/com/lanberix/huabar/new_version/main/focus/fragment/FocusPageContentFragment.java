/*
 * Shows the feed of dynamics from followed users, with a fallback list of recommended talents when
 * that feed is empty. initData() snapshots the follow count and requests the first page with this
 * fragment as callback. On a non-empty result, onSuccess() sets hasRecommended and replaces
 * mDatas. It then rebuilds the list through initView() with a feed adapter and a horizontal
 * recommended-user header, requests subtype "2" recommendations and loads a native ad. On an empty
 * result it shows the empty state in fans mode, otherwise it requests subtype "1" recommendations
 * for the talent list. Rewards go through doReward(), which opens the payment activity, and a
 * local receiver shows a confirmation when the matching pay broadcast arrives.
 */
package com.lanberix.huabar.new_version.main.focus.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import ads.AdHelper;

import app.ad.settings.AdSettingManager;
import app.apply.EventBusHelper;
import app.apply.FlagHolder;
import app.apply.StatusInfo;
import app.apply.TextPair;
import app.focus.fragment.FocusScrollListener;
import app.focus.fragment.FocusTouchListener;
import app.focus.fragment.FollowResultCallback;
import app.focus.fragment.NativeAdListener;
import app.focus.fragment.RecommendLoadCallback;
import app.focus.fragment.DataLoadCallback;
import app.focus.fragment.RewardConfirmListener;
import app.focus.fragment.UnfollowDialogListener;
import app.focus.fragment.UserListCallback;
import app.model.UserComment;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.EmptyActions;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImplEx;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.focus.adapter.FocusListAdapter;
import com.lanberix.huabar.new_version.main.home.welsato.adapter.BoardTalentListAdapter;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ttad.TTadCallback;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.taobao.accs.base.BaseReceiver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

public class FocusPageContentFragment extends BaseDataFragmentImplEx implements AdapterView.OnItemClickListener,
        BoardTalentListAdapter.OnTalentItemClickedListener, TTadCallback {
    public static final String KEY_IS_COMMENT = "isComment";

    /**
     * Feed items backing FocusListAdapter. A native ad is wrapped in a DynamicBean and inserted at
     * index 0.
     */
    public ArrayList<DynamicBean> mDatas = new ArrayList();
    /**
     * Users shown in the horizontal header strip. The page field of the last visible user decides
     * the next page to fetch.
     */
    public ArrayList<UserBean> mUserDatas = new ArrayList<>();
    /**
     * Backing list for BoardTalentListAdapter, used when the feed is empty. Positions from
     * onClicked() index into it.
     */
    public ArrayList<UserComment> mRecomUserDatas = new ArrayList<>();
    public final int AD_COUNT = 1;

    public View mView, mListHeaderView, mRootRecommend;
    public BaseAdapter mAdapter;
    public ListView mListView;
    public SwipeToLoadLayout mSwipeLayout;

    public ImageView mImageClose;
    public View mImageGoTop;
    /**
     * Follow count read from the "follow_num" preference. When the stored value changes while the
     * fragment is hidden, the next visible state triggers a refresh.
     */
    public int mLastFocusCount;

    public BaseDialog mConfirmDialog;
    public static final int FOCUS_ID = 30001;
    /**
     * mAdIndex selects the ad position id and is reset to 0 on every refresh.
     */
    public int mLastX, mLastY, mAdIndex = 0;

    public BroadcastReceiver mReceiver;
    public FocusHeaderAdapter mRecommendAdapter;

    /**
     * hasRecommended is true only after the last feed load returned items, and it decides which
     * adapter initView() builds. isShowed makes the first visible state skip the ad load.
     * isLoading stops the header strip from firing a second page request while one is pending.
     */
    public boolean hasRecommended, isShowed = false, isLoading = false;

    /**
     * Sends jid (username with app folder appended), subtype and page inside the parameter map;
     * the separate page argument is null here.
     */
    private void initRecommendUser(String subtype, String page) {
        HashMap<String, String> mainParam = new HashMap();
        mainParam.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        mainParam.put("subtype", subtype);
        mainParam.put("page", page);
        loadRecommendUser(new UserListCallback(this, subtype), mainParam, null);
    }

    private void loadRecommendUser(ResultCallback callback, HashMap<String, String> mainParam, String page) {
        HttpManager.getInstance().getRecommendUsers(callback, mainParam, page);
    }

    @Override
    public void fragmentReloadData() {
        initData();
    }

    @Override
    public View getSubSuccessView() {
        mView = UiUtils.inflateLayout(mActivity, R.layout.fragment_focus_new);
        return mView;
    }

    @Override
    public CharSequence getEmptyText() {
        if (isFansMode())
            return noFansRemind();
        return super.getEmptyText();
    }

    private boolean isFansMode() {
        // Fans mode is decided by the shared static request type, which is also sent with every
        // feed request.
        return FocusPageFragment.sSubReqType.contains("fans");
    }

    @Override
    public void initData() {
        // Taken before the request so setUserVisibleHint() has a value to compare against.
        mLastFocusCount = SettingsPrefs.getIntPref("follow_num", 0);
        loadDataFirstTime();
    }

    @Override
    public boolean forceRecheckState() {
        return true;
    }

    @Override
    public void initView(View view) {
        mImageGoTop = mView.findViewById(R.id.image_go_top);
        mImageGoTop.setOnClickListener(this);
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        mListView = (ListView) mView.findViewById(R.id.swipe_target);
        // Feed mode: pull-to-refresh and load-more are enabled, and the list uses FocusListAdapter
        // over mDatas.
        if (hasRecommended) {
            mSwipeLayout.setLoadMoreEnabled(true);
            mSwipeLayout.setRefreshEnabled(true);
            mSwipeLayout.setOnRefreshListener(this);
            mSwipeLayout.setOnLoadMoreListener(this);
            mAdapter = new FocusListAdapter(mDatas, mActivity, new FocusScrollListener(this));
            ((FocusListAdapter) mAdapter).setCallback(this);
            // initView() runs again after every successful load, and this check keeps the
            // recommendation header from being added twice.
            if (mListView.getHeaderViewsCount() == 0) {
                // Defaults to shown. The value is kept as the close button's tag so onClick() can
                // toggle it.
                boolean showRecommend = SettingsPrefs.getBooleanPref("is_recommend_show", true);
                mListHeaderView = UiUtils.inflateLayout(mActivity, R.layout.layout_header_focus2);
                RecyclerView recyclerView = (RecyclerView) mListHeaderView.findViewById(R.id.recycler_footer_participator);
                mImageClose = (ImageView) mListHeaderView.findViewById(R.id.image_recom_close);
                mRootRecommend = mListHeaderView.findViewById(R.id.root_recommend_default);
                mImageClose.setTag(showRecommend);
                mImageClose.setOnClickListener(this);
                mRecommendAdapter = new FocusHeaderAdapter(mActivity, R.layout.item_header_focus, mUserDatas);
                final LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(mRecommendAdapter);
                try {
                    mListView.addHeaderView(mListHeaderView);
                } catch (Exception e) {
                }
                // Paging for the header strip: once scrolling stops with the last user visible,
                // the next page is requested. Example: if the last of 10 users has page 1, page
                // "2" is requested. With an empty list, findLastVisibleItemPosition() returns -1,
                // which equals size - 1, so page 1 is requested.
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if(newState == RecyclerView.SCROLL_STATE_IDLE){
                            int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                            if (lastVisibleItemPosition == mUserDatas.size() - 1) {
                                if(!isLoading){
                                    int nextPage = mUserDatas.size() > 0 ? (mUserDatas.get(lastVisibleItemPosition).getPage() + 1) : 1;
                                    isLoading = true;
                                    HashMap<String, String> mainParam = new HashMap();
                                    mainParam.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
                                    mainParam.put("subtype", "2");
                                    mainParam.put("page", String.valueOf(nextPage));
                                    loadRecommendUser(new RecommendLoadCallback(FocusPageContentFragment.this), mainParam, String.valueOf(nextPage));
                                }
                            }
                        }
                    }
                });
                showRecommend(showRecommend);
            }
        } else {
            mSwipeLayout.setLoadMoreEnabled(false);
            mSwipeLayout.setRefreshEnabled(false);
            BoardTalentListAdapter boardTalentListAdapter = new BoardTalentListAdapter(mActivity, mRecomUserDatas);
            boardTalentListAdapter.setOnTalentItemClickedListener(this);
            mListView.setDividerHeight(0);
            if(mListView.getHeaderViewsCount() > 0)
                mListView.removeHeaderView(mListHeaderView);
            mAdapter = boardTalentListAdapter;
        }
        mListView.setScrollingCacheEnabled(false);
        mListView.setAdapter(mAdapter);
        mListView.setOnTouchListener(new FocusTouchListener(this));
        mListView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The go-top button is hidden whenever the first visible row is exactly index 1.
                if (firstVisibleItem == 1) {
                    mImageGoTop.setVisibility(View.INVISIBLE);
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_recom_close:
                // The tag holds the current expanded state as a Boolean. It is flipped, applied
                // and persisted, so the next initView() starts from the same state.
                boolean isShow = (boolean) view.getTag();
                view.setTag(!isShow);
                showRecommend(!isShow);
                SettingsPrefs.putBooleanPref("is_recommend_show", !isShow);
                break;
            case R.id.image_go_top:
                mImageGoTop.setVisibility(View.INVISIBLE);
                // Jumps straight to the first row, which is the header when one is present.
                mListView.setSelection(0);
                break;
            default:
                break;
        }
    }

    /**
     * Collapsed shows a down arrow and expanded shows an up arrow; the recommendation block is
     * GONE, not just invisible, when collapsed.
     */
    private void showRecommend(boolean isShow) {
        if (!isShow) {
            mRootRecommend.setVisibility(View.GONE);
            mImageClose.setImageResource(R.drawable.new_arrow_down);
        } else {
            mRootRecommend.setVisibility(View.VISIBLE);
            mImageClose.setImageResource(R.drawable.new_arrow_up);
        }
    }

    private void loadDataFirstTime() {
        // A response id of 0 with no page means the first page. onLoadMore() passes the last
        // item's id instead.
        requestFocusDynamic(this, 0, null);
    }

    public final void loadAd() {
        // Returns early whenever AdSettingManager.shouldShowAd(2) returns true. Otherwise it
        // reports an event and requests AD_COUNT ads sized to the screen width, with a position id
        // chosen by mAdIndex.
        if (AdSettingManager.shouldShowAd(2))
            return;
        AppHelper.reportEvent(UiUtils.getAppContext(), "ad_focus_clicked", "", "-1");
        NativeExpressAD nativeExpressAD = new NativeExpressAD(mActivity, AdHelper.createFeedSize(UiUtils.getScreenWidth()),
                "YOUR_TENCENT_AD_APP_ID", AdHelper.getSplashPosId(mAdIndex), new NativeAdListener(this));
        nativeExpressAD.loadAD(AD_COUNT);
    }

    public final void generateDynamicBean(NativeExpressADView adView) {
        // The ad is only inserted into a non-empty feed, at index 0, so it appears as the first
        // row.
        if (!AppHelper.isListEmpty(mDatas)) {
            DynamicBean bean = new DynamicBean();
            bean.setNativeADView(adView);
            mDatas.add(0, bean);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClicked(int position) {
        if (AppHelper.isListEmpty(mRecomUserDatas))
            return;
        UserComment userComment = mRecomUserDatas.get(position);
        int votes = userComment.getVotes();
        if (votes == 0) {
            actionUser(true, 1, position);
        } else {
            if (votes == 1 || votes == 2) {
                if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                    return;
                }
                mConfirmDialog = UiUtils.showUnfocusRemindDialog(mActivity, userComment.getNickname(),
                        new UnfollowDialogListener(this, position));
            }
        }
    }

    /**
     * Sends the account username, the target's title and the mark, also passed again as a string.
     * When dismissAfter is true the nickname-or-username is sent, otherwise an empty string.
     * FollowResultCallback receives the position to update.
     */
    public final void actionUser(boolean dismissAfter, int mark, int position) {
        HttpManager.getInstance().actionUser(new FollowResultCallback(this, position),
                AppUtils.getAccountUsername(), mRecomUserDatas.get(position).getTitle(),
                mark, dismissAfter ? AppHelper.getNicknameOrUsername() : "", String.valueOf(mark));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Feed and fans mode share this request. Only the static sSubReqType sent with it differs.
     */
    private void requestFocusDynamic(ResultCallback callback, int responseId, String responsePage) {
        HttpManager.getInstance().getFocusDynamic(callback, AppHelper.getUserDirectory(), responseId, FocusPageFragment.sSubReqType, responsePage);
    }

    /**
     * The payment key depends on the target. With bookid 0 it is subType 5 with the dynamic's
     * reqid, otherwise subType 6 with the bookid. The receiver is registered right after launch so
     * the pay broadcast is caught.
     */
    private void startToPay(DynamicBean bean, int coin) {
        HIntent intent = HIntent.create(mActivity, HBPaymentActivity.class)
                .putExtra("type", 1)
                .putExtra("have_pay_password", true)
                .putExtra("coin", coin)
                .putExtra("jid", bean.getDynamicJid())
                .putExtra("eventId", "note_reward_result")
                .putExtra("key_come_from", mActivity.getClass().getSimpleName())
                .putExtra("result", "key");
        if (bean.getBookid() == 0) {
            intent.putExtra("subType", 5).putExtra("key", String.valueOf(bean.getDynamicReqid()));
        } else {
            intent.putExtra("subType", 6).putExtra("key", String.valueOf(bean.getBookid()));
        }
        startActivity(intent);
        registerReceiver();
    }

    /**
     * Checks run in this order: a non-blank user directory, a target that is not the user's own
     * jid, then a balance check. Example: coin 10 with "my_coins" at 5 shows a toast and opens
     * MyAccountActivity. The balance defaults to 0, so any positive coin fails when it was never
     * stored.
     */
    public final void doReward(DynamicBean dynamicBean, int coin) {
        String userDirectory = AppHelper.getUserDirectory();
        if (!AppHelper.isBlank(userDirectory)) {
            if (!AppHelper.appendAppFolder(userDirectory).equals(dynamicBean.getDynamicJid())) {
                if (coin > SettingsPrefs.getIntPref("my_coins", 0)) {
                    UiUtils.showShortToastRes(R.string.coin_not_enough);
                    startActivity(new Intent(mActivity, MyAccountActivity.class));
                } else {
                    EmptyActions.doNothing();
                    startToPay(dynamicBean, coin);
                }
            } else {
                UiUtils.showShortToastRes(R.string.note_not_support_self);
            }
        } else {
            UiUtils.showShortToastRes(R.string.account_wrong);
        }
    }

    private void registerReceiver() {
        // Created and registered only once; later payments reuse the same receiver. It reacts only
        // to subType 5 or 6, the two values startToPay() sends.
        if (mReceiver == null) {
            mReceiver = new BaseReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("com.haowanlab.huabar.PAY".equals(action)) {
                        int subType = intent.getIntExtra("subType", 0);
                        if (6 == subType || 5 == subType) {
                            UiUtils.showSquareDialog(mActivity, UiUtils.getString2(R.string.rewarded), 1);
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("com.haowanlab.huabar.PAY");
            AppUtils.registerLocalReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public void onSuccess(Object data, String message) {
        if (isDestroyed) {
            return;
        }
        finishSwipe(mSwipeLayout);
        boolean isSuccess = true;
        if (data != null) {
            ArrayList<DynamicBean> dynamics = (ArrayList) data;
            if (dynamics != null && dynamics.size() > 0) {
                // Setting hasRecommended before initView() makes the rebuild choose the feed
                // adapter and header.
                hasRecommended = true;
                mDatas.clear();
                mDatas.addAll(dynamics);
                if (mView != null) {
                    initView(mView);
                }
                setLoadResult(Result.SUCCESS);
                // The header strip always restarts from page 1 after a successful feed load.
                initRecommendUser("2","1");
                loadAd();
            } else {
                // An empty feed switches to talent mode. Fans mode shows the empty view instead of
                // requesting recommendations.
                hasRecommended = false;
                if(isFansMode()){
                    setLoadResult(Result.EMPTY);
                }else{
                    initRecommendUser("1", "1");
                }
            }
        } else {
            isSuccess = false;
            setLoadResult(Result.ERROR);
        }
        // Posts the outcome so event subscribers learn whether the load succeeded; only null data
        // counts as failure.
        EventBusHelper.post(new FlagHolder(isSuccess));
        dismissLoadingDialog();
    }

    @Override
    public void onFailure(Object data, String message) {
        if (isDestroyed)
            return;
        finishSwipe(mSwipeLayout);
        setLoadResult(Result.ERROR);
        dismissLoadingDialog();
    }

    public final void showRewardDialog(final DynamicBean dynamic) {
        if (AppUtils.openAccountRemind(mActivity)) {
            return;
        }
        UiUtils.showRewardDialog(mActivity, new RewardConfirmListener(this, dynamic));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
        AppUtils.unregisterLocalReceiver(mReceiver);
    }

    /**
     * The fans tip is coloured grey and appended after the "current" text.
     */
    private CharSequence noFansRemind() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString content = new SpannableString(UiUtils.getString2(R.string.no_fans_tip));
        content.setSpan(new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_666666)),
                0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(UiUtils.getString2(R.string.no_fans_current)).append(content);
        return builder;
    }

    @Override
    public int getEmptyImageResId() {
        return R.drawable.icon_my_fans_empty;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes when the follow count changed since the snapshot or the feed was empty.
        // Example: snapshot 3 and preference 4 calls onRefresh(). Ads load only on visible states
        // after the first, and only with a non-empty feed.
        if (getUserVisibleHint()) {
            if (mLastFocusCount != SettingsPrefs.getIntPref("follow_num", 0) || !hasRecommended) {
                onRefresh();
            }
            mLastFocusCount = SettingsPrefs.getIntPref("follow_num", 0);
            if (isShowed && !AppHelper.isListEmpty(mDatas)) {
                loadAd();
            }
            isShowed = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeChanged(StatusInfo info) {
        // Only enabled StatusInfo events reload; a loading dialog is shown before the first page
        // is requested again.
        if (!info.enabled) {
            return;
        }
        showLoadingDialog(UiUtils.getString2(R.string.loading), false);
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddRemark(TextPair textPair) {
        if (isDestroyed) {
            return;
        }
        // Feed entries are searched first, then header users. The method returns after the first
        // jid match, so at most one bean gets the new remark.
        if (!AppHelper.isListEmpty(mDatas)) {
            for (DynamicBean bean : mDatas) {
                if (textPair.first.equals(bean.getDynamicJid())) {
                    bean.getUserExtras().setUserRemark(textPair.second);
                    return;
                }
            }
        }
        if (!AppHelper.isListEmpty(mUserDatas)) {
            for (UserBean bean : mUserDatas) {
                if (textPair.first.equals(bean.getUserJid())) {
                    bean.getUserExtras().setUserRemark(textPair.second);
                    return;
                }
            }
        }
    }

    @Override
    public void dislike(Object data, int position) {
        // Dismissing a DynamicBean item triggers a new ad request.
        if (data instanceof DynamicBean) {
            loadAd();
        }
    }

    @Override
    public void onRefresh() {
        if (mImageGoTop != null) {
            mImageGoTop.setVisibility(View.INVISIBLE);
        }
        // Resetting mAdIndex makes the next ad use the first position id again. The swipe spinner
        // is stopped right away instead of waiting for the response.
        mAdIndex = 0;
        initData();
        finishSwipe(mSwipeLayout);
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded there is no cursor, so the spinner just stops.
        if (mDatas.size() < 1) {
            finishSwipe(mSwipeLayout);
            return;
        }
        // The cursor is the last item's dynamic id, which must parse as a decimal int or parseInt
        // throws.
        int responseId = Integer.parseInt(mDatas.get(mDatas.size() - 1).getDynamicId());
        requestFocusDynamic(new DataLoadCallback(this), responseId, null);
    }
}
