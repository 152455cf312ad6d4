/*
 * Runs the user tab of a search screen: it keeps a two-level parameter map in mSearchParams, where
 * "normal" holds keyword, page and sort and "filter" holds advanced-filter values, and sends the
 * whole map to HttpManager.search through doSearch. Keyword events from SearchActivity (page
 * selection, search, history pick, cancel) update the keyword, reset page and sort, and clear or
 * keep the filter before a fresh search. The sort-type pop-up and the sort-order toggle rewrite
 * the normal map and search again, and load-more raises the page number. isBeCancelled stops
 * paging after a cancel or after the view is destroyed.
 */
package com.lanberix.huabar.new_version.main.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.search.callback.DismissLoadingRunnable;
import app.search.callback.FollowCallback;
import app.search.callback.UserSearchCallback;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.adapter.UserListAdapter;
import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;
import com.lanberix.huabar.new_version.main.search.interfaces.OnAdvancedSearchChangedListener;
import com.lanberix.huabar.new_version.main.search.interfaces.OnCountChangedListener;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.new_version.view.pops.AdvancedSearchUserPopupWindow;
import com.lanberix.huabar.new_version.view.pops.ListPopupWindow;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;
import com.lanberix.huabar.new_version.view.pops.adapters.ListPopAdapter;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Serves as the SearchActivity listener, the row-click listener for both the result list and the
 * history pop-up, and the advanced-search listener.
 */
public class SearchResultUserFragment extends BaseSearchFragment implements SearchActivity.OnChangedListener,
        UserListAdapter.OnListItemClickedListener,AdapterView.OnItemClickListener, OnAdvancedSearchChangedListener {
    /**
     * Returned by getHistoryKey as the storage key for this tab's keyword history.
     */
    public final String KEY_HISTORY_USER = "user_history";
    /**
     * Activity callbacks carry a page type, and any type other than 2 is ignored;
     * setAdvancedSearchEnable is also called with a literal 2 that matches this value.
     */
    public final int PAGE_TYPE_USER = 2;
    /**
     * Passed as the third argument of HttpManager.search for paging requests, while fresh searches
     * pass null there.
     */
    public final String LOAD_MORE = "loadMore";
    public ListView mListView;
    public UserListAdapter mAdapter;
    /**
     * The same list object is given to UserListAdapter, so clearing or filling it needs
     * notifyDataSetChanged to show.
     */
    public ArrayList<UserBean> mUserList = new ArrayList<>();

    public SwipeToLoadLayout mSwipeLayout;

    /**
     * Starts empty, so the first non-empty keyword always counts as new in onPageSelected and
     * onSearchClicked.
     */
    public String mCurrentKeyword = "";
    /**
     * When true, onLoadMore only stops the spinner; a new search clears it.
     */
    public boolean isBeCancelled = false;
    public View mAnchorView;
    public TextView mTvSortType, mTvSearchType;
    public ImageView mImageSearchType, mImageSortType;
    /**
     * true maps to SORT_ORDER "-" and false to "+" whenever resetNormalMap runs.
     */
    public boolean isSortDown = true;

    public boolean isAdvancedSearchEnable = false;
    public AdvancedSearchUserPopupWindow mAdvancedPopupWindow;
    public ListPopupWindow<String> mPopupWindow;


    /**
     * "fansnum" is SORT_TYPE[3], which matches the fans_count label set in initView.
     */
    public String mSortType = "fansnum";
    public String KEY_NORMAL = "normal";
    public String KEY_FILTER = "filter";
    public HashMap<String, HashMap<String,String>> mSearchParams;
    /**
     * Indexes line up with the seven labels built in showSearchTypePop, so a pop-up position picks
     * the sort key directly; index 4, "registertime", gets the far/close wording instead of
     * high/low.
     */
    public String[] SORT_TYPE = {
            "notenum",
            "grade",
            "follownum",
            "fansnum",
            "registertime",
            "buynotenum",
            "tradingnotenum"
    };

    public SearchActivity mSearchActivity;

    public ContainerDialog mLoadingDialog;
    public OnCountChangedListener mCountChangeListener;

    /**
     * Fills only the maps that are missing, so existing entries are never overwritten; initData
     * creates an empty mSearchParams just before calling this, so both maps are built there. The
     * normal map starts at page "1", and every filter value starts as an empty string.
     */
    private void initSearchParams() {
        HashMap<String,String> normalParams = mSearchParams.get(KEY_NORMAL);
        HashMap<String, String> filterParams = mSearchParams.get(KEY_FILTER);

        if (normalParams == null) {
            normalParams = new HashMap<>();
            normalParams.put(SearchActivity.CLASS_ID, "0");
            normalParams.put(SearchActivity.TYPE, "user");
            normalParams.put(SearchActivity.NUM, "0");
            normalParams.put(SearchActivity.KEYWORD, mCurrentKeyword);
            normalParams.put(SearchActivity.ELEMENT_ID, "0");
            normalParams.put(SearchActivity.PAGE, "1");
            normalParams.put(SearchActivity.SORT, mSortType);
            normalParams.put(SearchActivity.SORT_ORDER, isSortDown ? "-" : "+");
            normalParams.put(SearchActivity.JID, AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
            mSearchParams.put(KEY_NORMAL, normalParams);
        }

        if (filterParams == null) {
            filterParams = new HashMap<>();
            filterParams.put(SearchActivity.NOTE_NUM, "");
            filterParams.put(SearchActivity.GRADE, "");
            filterParams.put(SearchActivity.FOLLOW_NUM, "");
            filterParams.put(SearchActivity.FANS_NUM, "");
            filterParams.put(SearchActivity.REGISTER_TIME, "");
            filterParams.put(SearchActivity.BUY_NOTE_NUM, "");
            filterParams.put(SearchActivity.TRADING_NOTE_NUM, "");

            mSearchParams.put(KEY_FILTER, filterParams);
        }
    }



    /**
     * Drops the advanced pop-up so the next showUserFilterPop builds a new one, and blanks in
     * place whatever map is stored under KEY_FILTER, including a map put there by
     * onDoAdvancedSearch.
     */
    private void resetFilterMap() {
        mAdvancedPopupWindow = null;
        HashMap<String,String> map = mSearchParams.get(KEY_FILTER);
        map.put(SearchActivity.NOTE_NUM, "");
        map.put(SearchActivity.GRADE, "");
        map.put(SearchActivity.FOLLOW_NUM, "");
        map.put(SearchActivity.FANS_NUM, "");
        map.put(SearchActivity.REGISTER_TIME, "");
        map.put(SearchActivity.BUY_NOTE_NUM, "");
        map.put(SearchActivity.TRADING_NOTE_NUM, "");
    }

    /**
     * Copies the current keyword, sort key and order into the normal map and resets page to "1",
     * so every search that follows starts from the first page.
     */
    private void resetNormalMap() {
        HashMap<String,String> map = mSearchParams.get(KEY_NORMAL);
        map.put(SearchActivity.KEYWORD, mCurrentKeyword);
        map.put(SearchActivity.PAGE, "1");
        map.put(SearchActivity.SORT, mSortType);
        map.put(SearchActivity.SORT_ORDER, isSortDown ? "-" : "+");
    }

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return UiUtils.inflateLayout(mActivity, R.layout.search_result_user_fragment);
    }

    @Override
    public void initData() {
        // The parameter map must exist before initSearchParams, which reads from it and would fail
        // on null.
        mSearchParams = new HashMap<>();
        mHistoryList = new ArrayList<>();
        initSearchParams();
        String[] arrays = getSearchHistory();
        // A null or empty history leaves mHistoryList empty but still allocated.
        if(arrays == null || arrays.length == 0) {
            return;
        }
        mHistoryList.addAll(Arrays.asList(arrays));
    }

    @Override
    public void initView(View rootView) {
        // The cast assumes the host activity is a SearchActivity.
        mSearchActivity = (SearchActivity)mActivity;
        mSwipeLayout = (SwipeToLoadLayout)rootView.findViewById(R.id.swipeToLoadLayout);
        // Load-more stays off until setCanLoadMore is called.
        setNoLoadMore();
        mAnchorView = rootView.findViewById(R.id.root_search_classification);
        mAnchorView.setOnClickListener(this);
        rootView.findViewById(R.id.root_search_type).setOnClickListener(this);

        mTvSearchType = (TextView)rootView.findViewById(R.id.tv_search_type);
        mTvSearchType.setText(R.string.fans_count);
        mImageSearchType = (ImageView)rootView.findViewById(R.id.iv_search_type);
        mTvSortType = (TextView)rootView.findViewById(R.id.tv_sort_type);

        mImageSortType = (ImageView)rootView.findViewById(R.id.iv_sort_type);

        mListView = (ListView)rootView.findViewById(R.id.swipe_target);
        mAdapter = new UserListAdapter(mActivity, mUserList);
        mAdapter.setOnListItemClickedListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Registration is undone in onDestroyView.
        mSearchActivity.registerOnClickedListener(this);
    }

    public final void setNoLoadMore() {
        mSwipeLayout.setLoadMoreEnabled(false);
    }

    /**
     * Also sets this fragment as the load-more listener, so onLoadMore only runs after this call.
     */
    public final void setCanLoadMore() {
        mSwipeLayout.setLoadMoreEnabled(true);
        mSwipeLayout.setOnLoadMoreListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before history is saved so that any later onLoadMore stops instead of paging.
        isBeCancelled = true;
        saveHistory();
        mSearchActivity.unregisterOnClickedListener(this);
    }

    /**
     * followType 0 sends a follow (type 1) after the account-reminder check, 1 or 2 sends an
     * unfollow (type 2), and any other value does nothing.
     */
    @Override
    public void onFocusClicked(int position) {
        int flag = mUserList.get(position).getFollowType();

            if(flag == 0) {
                // openAccountRemind returning true ends the call with no request.
                if (AppUtils.openAccountRemind(mActivity)) return;
                actionUser(true, 1, position);
            } else if(flag == 1 || flag == 2) {
                actionUser(false, 2, position);
            }



    }

    /**
     * The nickname is sent only for a follow, with an empty string otherwise; the type goes both
     * as an int and as its string form, and FollowCallback gets the row position.
     */
    private void actionUser(boolean isFocus, int type, final int position) {
        HttpManager.getInstance().actionUser(new FollowCallback(this, position),
                AppUtils.getAccountUsername(), mUserList.get(position).getUserJid(),
                type,
                (isFocus)? AppHelper.getNicknameOrUsername() : "",
                "" + type);
    }

    @Override
    public void onPageSelected(int type, String newKeyWord, int newHotIndex) {

        if (PAGE_TYPE_USER != type) return;
        // Re-selecting the page with the same keyword keeps the current results and sends no
        // request.
        if (mCurrentKeyword.equals(newKeyWord)) {
            return;
        }

        isBeCancelled = false;
        mCurrentKeyword = newKeyWord;
        addKeyWord(newKeyWord);
        resetNormalMap();
        // Switching to a new keyword clears filters and turns advanced mode off, both here and in
        // the activity.
        resetFilterMap();
        isAdvancedSearchEnable =false;
        mSearchActivity.setAdvancedSearchEnable(2, isAdvancedSearchEnable);
        dismissHistoryPop();
        // null marks a fresh search rather than a page request.
        doSearch(null);
    }




    @Override
    public void onShowHistoryPop(int type, View viewToAnchor) {
        if (PAGE_TYPE_USER != type) return;
        showHistoryPop(viewToAnchor);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the result list and the history pop-up use this listener, told apart by the view id
        // of the parent.
        if (parent.getId() == R.id.swipe_target) {
            Intent intent = new Intent(mActivity, PersonalInfoActivity.class);
            intent.putExtra("jid", mUserList.get(position).getUserJid());
            // A result row opens PersonalInfoActivity for that user's jid, with anonymous set to
            // 1.
            intent.putExtra("anonymous", 1);
            startActivity(intent);

        } else if (parent.getId() == R.id.list_pop_window) {
            super.onItemClick(parent, view, position, id);

            // The history entry at the same position is passed back to the activity as the
            // selected keyword.
            mSearchActivity.onKeyWordSelected(PAGE_TYPE_USER, mHistoryList.get(position));
        }

    }

    @Override
    public void onAdvancedSearchClicked(ImageView advancedSearchView, int type) {
        if (PAGE_TYPE_USER != type) return;

        // When the typed text differs from the last searched keyword, the pop-up is dropped so its
        // filters start fresh, but the stored filter map is left as it is here.
        if(!mSearchActivity.getInputKeyWords().equals(mCurrentKeyword)) {
            mAdvancedPopupWindow = null;
            isAdvancedSearchEnable = false;
            mSearchActivity.setAdvancedSearchEnable(2, isAdvancedSearchEnable);
        }
        showUserFilterPop(advancedSearchView);
    }

    @Override
    public void onDoAdvancedSearch(HashMap<String, String> params) {
        // A blank input ends the call, so the filter is neither stored nor searched.
        String keywords = mSearchActivity.getInputKeyWords();
        if(AppHelper.isBlank(keywords)) {
            return;
        }
        isAdvancedSearchEnable = true;
        mSearchActivity.setAdvancedSearchEnable(2, isAdvancedSearchEnable);
        // The keyword is stored before onSearchClicked runs, so that call sees an unchanged
        // keyword, skips resetFilterMap, and keeps the params just stored.
        mCurrentKeyword = keywords;
        addKeyWord(mCurrentKeyword);
        // Replaces the whole filter map with the caller's map instead of copying its values.
        mSearchParams.put(KEY_FILTER, params);
        onSearchClicked(2, mCurrentKeyword);
    }

    private void showUserFilterPop(View advancedSearchView) {
        // The pop-up is reused across shows until resetFilterMap or onAdvancedSearchClicked clears
        // it; on dismiss the activity's advanced-search icon comes back.
        if (mAdvancedPopupWindow == null) {
            mAdvancedPopupWindow = new AdvancedSearchUserPopupWindow(mActivity);
            mAdvancedPopupWindow.setOnAdvancedSearchChangedListener(this);
            mAdvancedPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mSearchActivity.showImageSearchAdvanced();
                }
            });

        }
        if (!mAdvancedPopupWindow.isShowing()) {
            mAdvancedPopupWindow.showAsDropDown(advancedSearchView, 0, 0);
        }
    }



    @Override
    public void onAdvancedSearchCanceled() {

    }

    @Override
    public void onSearchClicked(int type, String newKeyWord) {
        if (PAGE_TYPE_USER != type) return;
        // A new keyword clears filters and advanced mode, while the same keyword keeps the current
        // filter, which is how a filtered search re-runs.
        if (!newKeyWord.equals(mCurrentKeyword)) {
            //it is new key word, reset the filter params.
            resetFilterMap();

            isAdvancedSearchEnable = false;
            mSearchActivity.setAdvancedSearchEnable(2, isAdvancedSearchEnable);

            mCurrentKeyword = newKeyWord;
            addKeyWord(newKeyWord);
        }

        // Runs for every search on this page, new keyword or not, so a search always starts again
        // at page 1.
        isBeCancelled = false;
        resetNormalMap();
        doSearch(null);

    }

    @Override
    public void onChangeColumn(int index) {

    }

    @Override
    public void onCancelClicked() {
        // Emptying the keyword lets the same word count as new again after a cancel.
        mCurrentKeyword = "";
        mUserList.clear();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

        isBeCancelled = true;
    }

    @Override
    public void onDefaultHotWords(int position, ArrayList<String> list) {
    }


    @Override
    public void showDefaultHotWords(int position, boolean isDefaultHotWord) {
    }

    @Override
    public ArrayList<String> getHotList(int position) {
            return null;

    }

    private void sendRequest(ResultCallback callback, HashMap<String,HashMap<String,String>> map,String keywords ) {
        // The nested map is passed as it is, so later edits to mSearchParams change what the next
        // request sends.
        HttpManager.getInstance().search(callback, map, keywords);
    }

    private void doSearch(String type) {
        // The dialog is replaced on every request and is not dismissed here.
        mLoadingDialog = UiUtils.showTextLoadingDialog(mSearchActivity, null);
        sendRequest(new UserSearchCallback(this), mSearchParams, type);
    }

    public final void closeLoadingDialog() {
        // Dismissal is posted to the main handler with a 300 ms delay.
        UiUtils.getMainHandler().postDelayed(new DismissLoadingRunnable(this), 300);
    }

    @Override
    public void onLoadMore() {
        // After a cancel only the loading spinner is stopped, and no request goes out.
        if (isBeCancelled) {
            if (mSwipeLayout != null)
                mSwipeLayout.setLoadingMore(false);
            return;
        }
        // This one-shot flag turns the next load-more into a fresh search without changing the
        // page, and the flag is cleared first.
        if(isPreAdvancedSearchEnable) {
            isPreAdvancedSearchEnable = false;
            doSearch(null);
            return;
        }


        // The page is stored as a string, so "1" parses to 1, becomes 2 and is written back as
        // "2"; every write in this class stores a decimal number.
        int page = Integer.parseInt(mSearchParams.get(KEY_NORMAL).get(SearchActivity.PAGE)) + 1;

        mSearchParams.get(KEY_NORMAL).put(SearchActivity.PAGE, String.valueOf(page));

        doSearch(LOAD_MORE);
    }

    /**
     * Builds a new pop-up on every call; the seven labels are in the same order as SORT_TYPE.
     */
    private void showSearchTypePop() {

        final ArrayList<String> data = new ArrayList<>();
        data.add(UiUtils.getString2(R.string.works_count));
        data.add(UiUtils.getString2(R.string.author_level));
        data.add(UiUtils.getString2(R.string.follow_count));
        data.add(UiUtils.getString2(R.string.fans_count));
        data.add(UiUtils.getString2(R.string.register_time));
        data.add(UiUtils.getString2(R.string.precious_collect_works_count));
        data.add(UiUtils.getString2(R.string.trading_works_count));
        mPopupWindow = new ListPopupWindow<String>(mActivity) {
            @Override
            public AdapterView.OnItemClickListener getOnItemClickListener() {
                return new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        mPopupWindow.dismiss();
                        mTvSearchType.setText(data.get(position));
                        // The position picks the sort key by index.
                        mSortType = SORT_TYPE[position];
                        if(SORT_TYPE[4].equals(mSortType)) {
                            mTvSortType.setText(UiUtils.getString2(!isSortDown?
                                    R.string.from_far_to_close
                                    :R.string.from_close_to_far));
                        } else {
                            mTvSortType.setText(UiUtils.getString2(!isSortDown?
                                    R.string.from_low_to_heigh
                                    :R.string.from_high_to_low));
                        }
                        resetNormalMap();
                        // Without a keyword the label and parameters change but no request is
                        // sent.
                        if(AppHelper.isBlank(mCurrentKeyword)) return;
                        doSearch(null);
                    }
                };
            }

            @Override
            public int getPopHeight() {
                // Fewer than 5 items give 30 dp each; the 7 items here give the 150 dp cap.
                return UiUtils.dpToPx(data.size() < 5 ? data.size() * 30 : 150);
            }

            @NonNull
            @Override
            public BaseListAdapter<String> getPopListAdapter() {
                return new ListPopAdapter<String>(SearchResultUserFragment.this.mActivity, data);
            }

            @Override
            public int getPopWidth() {
                // Sized to match the anchor row it drops from.
                return mAnchorView.getWidth();
            }
        };
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the arrow back to down, undoing the up arrow set in onClick.
                mImageSearchType.setBackgroundResource(R.drawable.new_arrow_down);
            }
        });
        mPopupWindow.showAsDropDown(mAnchorView, 0, 0);
    }

    /**
     * Read and cleared only in onLoadMore, where it makes one load-more run a fresh search.
     */
    public boolean isPreAdvancedSearchEnable = false;

    public void setCountChangeListener(OnCountChangedListener listener) {
        mCountChangeListener = listener;
    }

    @Override
    public String getHistoryKey() {
        return KEY_HISTORY_USER;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_search_classification:

                // The arrow points up while the pop-up is open and is turned back down by its
                // dismiss listener.
                mImageSearchType.setBackgroundResource(R.drawable.new_arrow_up);
                showSearchTypePop();
                break;
            case R.id.root_search_type:
                // Flipping the order here feeds resetNormalMap, so true to false turns SORT_ORDER
                // from "-" into "+".
                isSortDown = !isSortDown;
                mImageSortType.setBackgroundResource((isSortDown)?
                                R.drawable.icon_search_sort_down:
                                R.drawable.icon_search_sort_up
                );
                if(SORT_TYPE[4].equals(mSortType)) {
                    mTvSortType.setText(UiUtils.getString2(!isSortDown?
                            R.string.from_far_to_close
                            :R.string.from_close_to_far));
                } else {
                    mTvSortType.setText(UiUtils.getString2(!isSortDown?
                            R.string.from_low_to_heigh
                            :R.string.from_high_to_low));
                }
                resetNormalMap();
                // With no current keyword only the icon, label and parameters change.
                if(AppHelper.isBlank(mCurrentKeyword)) return;
                doSearch(null);
                break;
        }

    }
}
