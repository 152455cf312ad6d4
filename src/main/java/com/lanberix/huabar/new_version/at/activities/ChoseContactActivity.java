/*
 * Lets the user pick up to MAX_COUNT (5) users to mention, either from three pager tabs that reach
 * the selection through the IChoseContact methods, or from a keyword search whose paged results
 * fill a swipe-to-load list. Every choice lands in mSelectedList, and the confirm label shows the
 * running count. Confirming saves each chosen user as an HUserAt row and publishes a
 * UserListResult carrying the list on the event bus, sticky or plain depending on mSubType.
 * Leaving without confirming publishes an empty UserListResult instead. A search goes from the
 * editor action through validation to searchUser, and ApiClient answers on onSuccess or onFailure,
 * which either replace or append results depending on whether a load-more is in progress.
 */
package com.lanberix.huabar.new_version.at.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.apply.manager.DaoSessionHolder;
import app.apply.manager.HMessageRepository;
import app.apply.EventBusHelper;
import app.apply.MixedInfo;
import app.apply.UserListResult;
import app.net.request.ApiClient;
import mention.tabs.ContactTabAdapter;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HUserAt;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.at.adapters.ChoseContactPagerAdapter;
import com.lanberix.huabar.new_version.at.adapters.UserListAdapter;
import com.lanberix.huabar.new_version.at.interfaces.IChoseContact;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ChoseContactActivity extends SubBaseActivity implements IChoseContact, TextView.OnEditorActionListener,
        ViewPager.OnPageChangeListener, ResultCallback, MultiItemTypeAdapter.OnItemClickListener {

    public EditText mEtSearch;
    public View mSearchInputRoot;
    public ImageView mImageRight;

    /**
     * Caps the selection size; both canAdd and the confirm label read it.
     */
    public final int MAX_COUNT = 5;
    //顶部信息
    public TextView mTvTitle;
    //底部，确认按钮
    public TextView mTvConfirm;
    public MagicIndicator mIndicator;
    public ViewPager mViewPager;

    public final int[] mTitles = {R.string.latest_at, R.string.focus, R.string.fans_str};

    /**
     * Holds the chosen users in the order they were picked; getSelectedUsers hands this same list
     * to callers, so they see later changes.
     */
    public final ArrayList<UserBean> mSelectedList = new ArrayList<>();

    public View mFocusFansRoot;

    public final int TYPE_STICKY = 1;


    public UserListAdapter mSearchListAdapter;
    public SwipeToLoadLayout mSwipeLayout;

    /**
     * Backs the search result list: onSuccess replaces or appends to it, and cancelSearch empties
     * it.
     */
    public final ArrayList<UserBean> mUserList = new ArrayList<>();

    /**
     * Chooses between a sticky and a plain event bus post for every UserListResult; it stays
     * TYPE_STICKY when the intent has no "subType" extra.
     */
    public int mSubType = TYPE_STICKY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_chose_contact);
        initView();
        initData();
    }

    @Override
    public void initView() {
        mSubType = getIntent().getIntExtra("subType", TYPE_STICKY);
        mTvTitle = (TextView) findView(R.id.tv_top_bar_center);
        mTvTitle.setText(R.string.chose_contact);
        mImageRight = (ImageView) findView(R.id.iv_top_bar_right);
        mImageRight.setVisibility(View.VISIBLE);
        mIndicator = (MagicIndicator) findView(R.id.indicator_chose_contact);
        configIndicator(mIndicator);
        mViewPager = (ViewPager) findView(R.id.pager_chose_contact);
        mViewPager.setAdapter(new ChoseContactPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        // Keeps pages within three of the current one alive, so switching tabs does not rebuild
        // them.
        mViewPager.setOffscreenPageLimit(3);

        mSearchInputRoot = findView(R.id.root_search_input);
        mEtSearch = (EditText) findView(R.id.et_search_input);
        mTvConfirm = (TextView) findView(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        mImageRight.setOnClickListener(this);
        findView(R.id.iv_top_bar_left).setOnClickListener(this);
        findView(R.id.iv_search_close).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);

        mFocusFansRoot = findView(R.id.focus_fans_root);
        mEtSearch.setOnEditorActionListener(this);
        mSwipeLayout = (SwipeToLoadLayout) findView(R.id.swipeToLoadLayout);
        mSwipeLayout.setOnLoadMoreListener(this);
        // The search list stays hidden until the right top-bar icon switches to search mode.
        mSwipeLayout.setVisibility(View.INVISIBLE);

        RecyclerView listView = (RecyclerView) findView(R.id.swipe_target);
        listView.setLayoutManager(new LinearLayoutManager(this));
        ItemLinearDecoration itemLinearDecoration = new ItemLinearDecoration(true);
        listView.addItemDecoration(itemLinearDecoration);
        mSearchListAdapter = new UserListAdapter(this, R.layout.item_list_user, mUserList);
        mSearchListAdapter.setType(2);
        listView.setAdapter(mSearchListAdapter);
        mSearchListAdapter.setOnItemClickListener(this);

        // Starts the label at zero of MAX_COUNT (0/5); changeSelectedCount rewrites it after each
        // toggle.
        mTvConfirm.setText(UiUtils.getFormattedString(R.string.confirm_chose_contact_, 0,
                MAX_COUNT));
    }

    private void initData() {

    }

    private void configIndicator(MagicIndicator indicator) {
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setSmoothScroll(false);
        navigator.setFollowTouch(false);
        navigator.setAdapter(new ContactTabAdapter(this));
        indicator.setNavigator(navigator);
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
    public void onBackPressed() {
        // Back first leaves search mode; only outside search does it post an empty UserListResult,
        // so listeners learn nobody was chosen.
        if (mSearchInputRoot.getVisibility() == View.VISIBLE) {
            cancelSearch();
        } else {
            if (mSubType == TYPE_STICKY)
                EventBusHelper.postSticky(new UserListResult());
            else
                EventBusHelper.post(new UserListResult());
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                if (mSearchInputRoot.getVisibility() == View.VISIBLE) {
                    cancelSearch();
                } else {
                    if (mSubType == TYPE_STICKY)
                        EventBusHelper.postSticky(new UserListResult());
                    else
                        EventBusHelper.post(new UserListResult());
                    finish();
                }

                break;
            case R.id.iv_top_bar_right:
                // Enters search mode by swapping the title, icon and tabs for the search box and
                // the result list; cancelSearch reverses each of these.
                mSearchInputRoot.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.INVISIBLE);
                mImageRight.setVisibility(View.INVISIBLE);
                mSwipeLayout.setVisibility(View.VISIBLE);
                mFocusFansRoot.setVisibility(View.INVISIBLE);
                AppHelper.postDelayedAction(mEtSearch);
                break;
            case R.id.iv_search_close:
                // Only clears the typed text; the screen stays in search mode.
                mEtSearch.setText("");
                break;
            case R.id.tv_confirm:
                // Confirming with nothing selected shows a toast and keeps the screen open.
                if (mSelectedList.size() == 0) {
                    UiUtils.showShortToastRes(R.string.please_chose_user_to_at);
                    return;
                }
                UserListResult result = new UserListResult();
                // The result carries mSelectedList itself rather than a separate list.
                result.users = mSelectedList;
                result.success = true;
                saveAtList();
                if (mSubType == TYPE_STICKY)
                    EventBusHelper.postSticky(result);
                else
                    EventBusHelper.post(result);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * For each selected user, builds a record keyed by the current user's directory and the
     * mentioned jid, and calls deleteAtRecord for that pair before the insert, so repeat picks
     * don't stack up rows.
     */
    private void saveAtList() {
        for (UserBean userBean : mSelectedList) {
            HUserAt hUserAt = new HUserAt();
            hUserAt.setUserJid(AppHelper.getUserDirectory());
            hUserAt.setAtUserJid(userBean.getUserJid());
            hUserAt.setNickName(userBean.getNickName());
            hUserAt.setFaceUrl(userBean.getFaceUrl());
            HMessageRepository.getInstance().deleteAtRecord(hUserAt.getUserJid(), hUserAt.getAtUserJid());
            DaoSessionHolder.getInstance().getSession().getHUserAtDao().insert(hUserAt);
        }
    }

    /**
     * Returns to the tab view and drops the previous search results, so reopening search starts
     * empty.
     */
    private void cancelSearch() {
        mEtSearch.setText("");
        mSearchInputRoot.setVisibility(View.INVISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mImageRight.setVisibility(View.VISIBLE);
        mUserList.clear();
        mSearchListAdapter.notifyDataSetChanged();
        mFocusFansRoot.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean canAdd() {
        // True while fewer than MAX_COUNT are selected: with 4 chosen, 5 - 4 = 1 > 0 allows one
        // more; with 5 chosen it refuses.
        return MAX_COUNT - mSelectedList.size() > 0;
    }

    @Override
    public boolean add(UserBean userBean) {
        // Toggles the user's membership using UserBean equality. It returns true when the user was
        // added and false when removed, and updates the count label either way.
        boolean exist = mSelectedList.contains(userBean);
        if (exist) {
            userBean.setChecked(false);
            mSelectedList.remove(userBean);
        } else {
            userBean.setChecked(true);
            mSelectedList.add(userBean);
        }
        changeSelectedCount();
        return !exist;
    }

    @Override
    public ArrayList<UserBean> getSelectedUsers() {
        return mSelectedList;
    }

    /**
     * 是否已选中该用户
     */
    private boolean contains(String userJid) {
        // Matches on jid, so a different UserBean instance for the same user still counts as
        // selected.
        if (!AppHelper.isListEmpty(mSelectedList)) {
            for (UserBean userBean : mSelectedList) {
                if (userJid.equals(userBean.getUserJid())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 改变选中个数，同时改变xxx/5的显示情况
     */
    private void changeSelectedCount() {
        mTvConfirm.setText(UiUtils.getFormattedString(R.string.confirm_chose_contact_, mSelectedList.size(),
                MAX_COUNT));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Because && binds tighter than ||, the Search and Done actions trigger regardless of the
        // event, while Enter counts only when an event exists and is a key-down.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null &&
                KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction()) { // 判断是否是“搜索”键
            String content = v.getText().toString().trim();
            // Returning false for an invalid keyword leaves the key to the editor's default
            // handling.
            if (!isKeyWordsLegal(content))
                return false;
            // A new search always requests page "1"; onLoadMore asks for later pages.
            searchUser(content, "1");
            return true;
        }
        return false;
    }

    /**
     * @param keyWords 输入框
     * @return true为合法
     */
    private boolean isKeyWordsLegal(String keyWords) {
        if (AppHelper.isBlank(keyWords)) {
            UiUtils.showShortToastRes(R.string.input__searchkey);
            return false;
        }
        // Text made only of emoji becomes blank once emoji codes are stripped, so it is rejected
        // with its own toast.
        if (AppHelper.isBlank(EmojiText.replaceEmojiCodes(keyWords))) {
            UiUtils.showShortToastRes(R.string.emoji_not_supported);
            return false;
        }
        return true;
    }

    /**
     * Posts the keyword on the event bus in a MixedInfo whose count field holds the current tab
     * index.
     */
    private void search(String keyword) {
        MixedInfo mixedInfo = new MixedInfo();
        mixedInfo.id = 1;
        mixedInfo.name = keyword;
        mixedInfo.count = mViewPager.getCurrentItem();
        EventBusHelper.post(mixedInfo);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Forwards each pager callback to the indicator so the tab highlight follows swipes.
        mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mIndicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onSuccess(Object obj, String url) {
        // Ignores replies that arrive after the activity is destroyed, before any view is touched.
        if (isDestroyed) return;
        dismissDialog();
        if (obj != null && obj instanceof List) {
            ArrayList<UserBean> userBeanArrayList = (ArrayList<UserBean>) obj;
            if (!AppHelper.isListEmpty(userBeanArrayList)) {
                // A load-more reply appends: with 20 rows shown and 10 new, the list grows to 30
                // and the range inserted starts at 30 - 10 = 20 with a count of 10.
                if (mSwipeLayout.isLoadingMore()) {
                    mUserList.addAll(userBeanArrayList);
                    mSearchListAdapter.notifyItemRangeInserted(mUserList.size() - userBeanArrayList.size(),
                            userBeanArrayList.size());
                } else {
                    // A fresh search replaces the previous results.
                    mUserList.clear();
                    mUserList.addAll(userBeanArrayList);
                    mSearchListAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty page during load-more keeps the current rows; an empty fresh search
                // clears them and reports that nothing was found.
                if (mSwipeLayout.isLoadingMore()) {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                } else {
                    UiUtils.showShortToastRes(R.string.no_search_found);
                    mUserList.clear();
                    mSearchListAdapter.notifyDataSetChanged();
                }
            }
            // Each branch ends the swipe so the load-more spinner never stays on.
            finishSwipe(mSwipeLayout);
        } else {
            finishSwipe(mSwipeLayout);
            UiUtils.showDataErrorToast();
        }
    }

    @Override
    public void onFailure(Object obj, String desc) {
        if (isDestroyed) return;
        dismissDialog();
        finishSwipe(mSwipeLayout);
        UiUtils.showNetworkErrorToast();
    }

    private void searchUser(String keyWord, String page) {
        // The dialog is not cancelable; onSuccess and onFailure dismiss it.
        showLoadingDialog(null, UiUtils.getResString(R.string.loading), false);
        // Sends the search type "at", the keyword, the current user's directory as jid and the
        // page number, with this activity as the callback.
        ApiClient.getInstance().search(this, ParamMap.create().add("type", "at").add("keyword", keyWord)
                .add("jid", AppHelper.getUserDirectory()).add("page", page));
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Blocks only new picks once the limit is reached; unchecking an already checked row is
        // always allowed.
        if (!mUserList.get(position).isChecked() && !canAdd()) {
            UiUtils.showShortToastRes(R.string.chose_contact_maxmunim_remind);
            return;
        }
        // add toggles the selection and returns the new checked state, which is applied to the row
        // before it is redrawn.
        mUserList.get(position).setChecked(add(mUserList.get(position)));
        mSearchListAdapter.notifyItemChanged(position);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onLoadMore() {
        // Continues the last search by reading the page and keyword stored on the final row: if
        // its page is 2, the request asks for "3" with the same keyword. With no rows there is
        // nothing to continue, so the swipe just ends.
        if (!AppHelper.isListEmpty(mUserList)) {
            int page = mUserList.get(mUserList.size() - 1).getPage();
            searchUser(mUserList.get(mUserList.size() - 1).getKeyWord(), String.valueOf(page + 1));
        } else
            finishSwipe(mSwipeLayout);
    }

    @Override
    public void onRefresh() {

    }
}
