/*
 * Shows search results for one page type in a staggered grid, notes when the type is 0 and books
 * otherwise, driven by callbacks from the hosting SearchActivity. A keyword pick, the search
 * button, the sort-type popup, the sort-direction toggle and the advanced filter popup each write
 * into mSearchParams and then call doSearch. doSearch shows a loading dialog and passes the params
 * to HttpManager.search with a callback chosen by page type. Load-more raises the page parameter
 * before searching again. onAttach reads the column count, initView builds the grid from it, and
 * onChangeColumn rebuilds the grid for a new count.
 */
package com.lanberix.huabar.new_version.main.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.search.callback.WaterfallSearchCallback;
import app.search.callback.SearchResultCallback;
import app.search.callback.DismissLoadingRunnable2;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util.AppConstants;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.home.adapter.HomeCommonAdapter;
import com.lanberix.huabar.new_version.main.home.adapter.multicolumns.HomeCommonAdapterMulti;
import com.lanberix.huabar.new_version.main.home.adapter.multicolumns.WaterFallBookAdapterMulti;
import com.lanberix.huabar.new_version.main.me.adapter.WaterFallBookAdapter;
import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;
import com.lanberix.huabar.new_version.main.search.interfaces.OnAdvancedSearchChangedListener;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.new_version.view.pops.AdvancedSearchWorksPopupWindow;
import com.lanberix.huabar.new_version.view.pops.ListPopupWindow;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;
import com.lanberix.huabar.new_version.view.pops.adapters.GridDefaultKeyWordsAdapter;
import com.lanberix.huabar.new_version.view.pops.adapters.ListPopAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * @describe 瀑布流资料显示，搜索
 */
public class SearchResultWaterfallFragment extends BaseSearchFragment implements SearchActivity.OnChangedListener, OnAdvancedSearchChangedListener, GridDefaultKeyWordsAdapter.OnHotKeyWordSelectedListener{

    /**
     * Possible values of mCurrentPageType; the methods below compare it against the literals 0 and
     * 1 rather than these fields.
     */
    public final int PAGE_TYPE_NOTE = 0;
    public final int PAGE_TYPE_BOOK = 1;
    /**
     * Read from the "type" argument in getSubFragmentView. initView treats any nonzero value as
     * books, while doSearch does nothing for values other than 0 and 1.
     */
    public int mCurrentPageType;
    /**
     * Passed as the request id to HttpManager.search for paging requests; fresh searches pass null
     * instead.
     */
    public final String LOAD_MORE = "loadMore";
    public SwipeToLoadLayout mSwipeLayout;
    public RecyclerView mRecyclerView;
    public ArrayList<Note> mNoteList;
    public ArrayList<BookBeanNew> mBookList;
    public final String KEY_HISTORY_NOTE = "note_history";
    public final String KEY_HISTORY_BOOK = "book_history";
    public TextView mTvSearchType;
    public TextView mTvSortType;
    public ImageView mImageSearchType;
    public ImageView mImageSortType;
    public View mAnchorView;
    public ListPopupWindow<String> mPopupWindow;
    public TextView mTvSearchResultCount;
    /**
     * Defaults to 2 and is replaced in onAttach by the stored preference. A value of 2 selects the
     * two-column adapters and layouts; any other value selects the multi-column ones.
     */
    public int START_COLUMN_COUNT = 2;
    /**
     * Holds two maps under KEY_NORMAL and KEY_FILTER: the basic query fields such as keyword, page
     * and sort, and the advanced filter fields. onDoAdvancedSearch replaces the filter map as a
     * whole.
     */
    public HashMap<String, HashMap<String, String>> mSearchParams; //所有的网络请求参数
    public HomeCommonAdapter mNoteAdapter;
    public WaterFallBookAdapter mBookAdapter;
    public ContainerDialog mLoadingDialog;
    /**
     * Empty until a keyword is searched. onPageSelected ignores a keyword equal to this one, and
     * sort changes only trigger a request when it is non-blank.
     */
    public String mCurrentKeyword = "";
    /**
     * Set by onCancelClicked and cleared by the next keyword or search-button event; while true,
     * onLoadMore stops the spinner without sending a request.
     */
    public boolean isBeCancelled = false;
    public boolean isSortDown = true;
    public String mSortType = "praise";
    /**
     * Indices match the order of the entries built in showSearchTypePop. Entries 2 and 3 are
     * time-based, so their direction labels read near/far instead of high/low.
     */
    public String[] SORT_TYPE = { "praise", "grade", "createtime", "registertime" };//排序类型，点赞数,会员等级,发布时间，注册时间
    public String KEY_NORMAL = "normal";
    public String KEY_FILTER = "filter";
    /**
     * Pushed to the activity through setAdvancedSearchEnable each time it changes.
     */
    public boolean isAdvancedSearchEnable = false;
    /**
     * When true, the next onLoadMore clears it and reruns the search at the current page instead
     * of advancing the page.
     */
    public boolean isPreAdvancedSearchEnable = false;
    /**
     * Shared by reference with mHotWordsAdapter. onDefaultHotWords refills it in place, so the
     * adapter sees the new words after notifyDataSetChanged.
     */
    public ArrayList<String> mHotList = new ArrayList<>();
    public View mRootDefaultHotWords;
    public GridView mGridDefaultHotWords;
    public GridDefaultKeyWordsAdapter mHotWordsAdapter;
    /**
     * Kept so onChangeColumn can remove it before adding the replacement; otherwise the spacing
     * decorations would stack.
     */
    public ItemSpaceDecoration mDecoration;
    /**
     * Cached so filter choices persist between openings. Setting it to null makes
     * showWorksFilterPop build a fresh one.
     */
    public AdvancedSearchWorksPopupWindow mAdvancedPopupWindow;

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments the page type stays at its default of 0, the note page.
        if(null != bundle) mCurrentPageType = bundle.getInt("type");
        return UiUtils.inflateLayout(mActivity, R.layout.search_result_waterfall_fragment);
    }

    @Override
    public void initView(View view) {
        // The host activity must be a SearchActivity, or this cast throws.
        mSearchActivity = (com.lanberix.huabar.new_version.main.search.activity.SearchActivity) mActivity;
        mSwipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        // Load-more starts off; setCanLoadMore turns it on and registers this fragment as the
        // listener.
        setNoLoadMore();
        mTvSearchResultCount = view.findViewById(R.id.tv_search_result_count);
        mAnchorView = view.findViewById(R.id.root_search_classification);
        mAnchorView.setOnClickListener(this);
        view.findViewById(R.id.root_search_type).setOnClickListener(this);
        mTvSearchType = view.findViewById(R.id.tv_search_type);
        mImageSearchType = view.findViewById(R.id.iv_search_type);
        mTvSortType = view.findViewById(R.id.tv_sort_type);
        mImageSortType = view.findViewById(R.id.iv_sort_type);
        mRecyclerView = view.findViewById(R.id.swipe_target);
        // Half the item spacing is applied on each side of the grid, alongside the
        // ItemSpaceDecoration built from the same spacing.
        mRecyclerView.setPadding(getDynamicSpace(START_COLUMN_COUNT)/2, 0, getDynamicSpace(START_COLUMN_COUNT)/2, 0);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(START_COLUMN_COUNT, StaggeredGridLayoutManager.VERTICAL));
        mDecoration = new ItemSpaceDecoration(getDynamicSpace(START_COLUMN_COUNT));
        mRecyclerView.addItemDecoration(mDecoration);

        mRootDefaultHotWords = view.findViewById(R.id.root_default_hot_words);
        mGridDefaultHotWords = view.findViewById(R.id.grid_default_search_label);
        mHotWordsAdapter = new GridDefaultKeyWordsAdapter(mActivity, mHotList);
        mGridDefaultHotWords.setAdapter(mHotWordsAdapter);
        mHotWordsAdapter.setOnHotKeyWordSelectedListener(this);

        // Only the list for this page type is created and the other stays null, so every access
        // below first checks mCurrentPageType.
        if(0 == mCurrentPageType) mNoteList = new ArrayList<>();
        else mBookList = new ArrayList<>();

        // Each adapter is subclassed so item image sizes come from getWidth and getHeight for the
        // current column count.
        if(2 == START_COLUMN_COUNT) {
            if(0 == mCurrentPageType) {
                mNoteAdapter = new HomeCommonAdapter(mActivity, R.layout.item_waterfall_note_new, mNoteList, 0) {
                    @Override
                    public int getItemImageWidth() {
                        return SearchResultWaterfallFragment.this.getWidth(START_COLUMN_COUNT);
                    }

                    @Override
                    public int getItemImageHeight(Note item) {
                        return SearchResultWaterfallFragment.this.getHeight(item, START_COLUMN_COUNT);
                    }
                };
            }else {
                mBookAdapter = new WaterFallBookAdapter(mActivity, R.layout.item_waterfall_book_new2, mBookList, 2, 0) {
                    @Override
                    public int getItemImageWidth() {
                        return SearchResultWaterfallFragment.this.getWidth(START_COLUMN_COUNT);
                    }

                    @Override
                    public int getItemImageHeight(BookBeanNew item) {
                        return SearchResultWaterfallFragment.this.getHeight(item, START_COLUMN_COUNT);
                    }
                };
            }
        }else {
            if(0 == mCurrentPageType) {
                mNoteAdapter = new HomeCommonAdapterMulti(mActivity, R.layout.item_waterfall_note_new_multi, mNoteList, 0) {
                    @Override
                    public int getItemImageWidth() {
                        return SearchResultWaterfallFragment.this.getWidth(START_COLUMN_COUNT);
                    }

                    @Override
                    public int getItemImageHeight(Note item) {
                        return SearchResultWaterfallFragment.this.getHeight(item, START_COLUMN_COUNT);
                    }
                };
            }else {
                mBookAdapter = new WaterFallBookAdapterMulti(mActivity, R.layout.item_waterfall_note_new_multi, mBookList, 2, 0) {
                    @Override
                    public int getItemImageWidth() {
                        return SearchResultWaterfallFragment.this.getWidth(START_COLUMN_COUNT);
                    }

                    @Override
                    public int getItemImageHeight(BookBeanNew item) {
                        return SearchResultWaterfallFragment.this.getHeight(item, START_COLUMN_COUNT);
                    }
                };
            }
        }
        if(0 == mCurrentPageType) mRecyclerView.setAdapter(mNoteAdapter);
        else mRecyclerView.setAdapter(mBookAdapter);
        // Registers for the activity's page, search and cancel events; onDestroyView unregisters
        // it.
        mSearchActivity.registerOnClickedListener(this);
    }

    public final void setCanLoadMore(){
        // Turns on the swipe layout's load-more gesture and routes it to onLoadMore.
        mSwipeLayout.setLoadMoreEnabled(true);
        mSwipeLayout.setOnLoadMoreListener(this);
    }

    public final void setNoLoadMore(){
        mSwipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before the fragment's view is created, so the stored column count is in
        // place when initView builds the grid.
        START_COLUMN_COUNT = SettingsPrefs.getIntPref("user_search_column_count", START_COLUMN_COUNT);
    }

    @Override
    public void initData() {
        mSearchParams = new HashMap<>();
        mHistoryList = new ArrayList<>();
        // Only fills maps that are missing, so existing parameters are kept.
        initSearchParams();
        String[] localHistory = getSearchHistory();
        // A null or empty stored history leaves the history list empty.
        if(!(localHistory == null || localHistory.length == 0)) mHistoryList.addAll(Arrays.asList(localHistory));
    }

    private void initSearchParams(){
        // Builds the default parameters: class id "0", type "note" or "book" by page, page "1",
        // sort "praise", and order "-" when sorting down or "+" otherwise. JID comes from the
        // account username passed through AppHelper.appendAppFolder. Every filter field starts as
        // an empty string.
        HashMap<String, String> normalMap = mSearchParams.get(KEY_NORMAL);
        HashMap<String, String> filterMap = mSearchParams.get(KEY_FILTER);
        if(null == normalMap){
            normalMap = new HashMap<>();
            normalMap.put(SearchActivity.CLASS_ID, "0");
            normalMap.put(SearchActivity.TYPE, (0 == mCurrentPageType) ? "note" : "book");
            normalMap.put(SearchActivity.NUM, "0");
            normalMap.put(SearchActivity.KEYWORD, mCurrentKeyword);
            normalMap.put(SearchActivity.ELEMENT_ID, "0");
            normalMap.put(SearchActivity.PAGE, "1");
            normalMap.put(SearchActivity.SORT, mSortType);
            normalMap.put(SearchActivity.SORT_ORDER, isSortDown ? "-" : "+");
            normalMap.put(SearchActivity.JID, AppHelper.appendAppFolder(AppUtils.getAccountUsername()));

            mSearchParams.put(KEY_NORMAL, normalMap);
        }
        if(null == filterMap){
            filterMap = new HashMap<>();
            filterMap.put(SearchActivity.TAGS, "");
            filterMap.put(SearchActivity.PRAISE, "");
            filterMap.put(SearchActivity.GRADE, "");
            filterMap.put(SearchActivity.CREATE_TIME, "");
            filterMap.put(SearchActivity.REGISTER_TIME, "");

            mSearchParams.put(KEY_FILTER, filterMap);
        }
    }


    @Override
    public String getHistoryKey(){
        // Note and book pages keep separate search histories.
        return (0 == mCurrentPageType) ? KEY_HISTORY_NOTE : KEY_HISTORY_BOOK;
    }


    public final void closeLoadingDialog(){
        // Dismissal is deferred 300 ms on the main handler through a runnable that holds this
        // fragment.
        UiUtils.getMainHandler().postDelayed(new DismissLoadingRunnable2(this), 300);
    }

    private void sendRequest(ResultCallback callback, HashMap<String, HashMap<String, String>> params, String id) {
        HttpManager.getInstance().search(callback, params, id);
    }

    private void doSearch(String id) {
        // Any page type other than 0 or 1 sends nothing and shows no dialog.
        if(0 != mCurrentPageType && 1 != mCurrentPageType) return;
        mLoadingDialog = UiUtils.showTextLoadingDialog(mSearchActivity, null);
        // The note page is answered by SearchResultCallback and the book page by
        // WaterfallSearchCallback, and each receives this fragment.
        sendRequest((0 == mCurrentPageType) ? getSearchNoteCallback() : getSearchBookCallback(), mSearchParams, id);
    }

    private ResultCallback getSearchNoteCallback(){
        return new SearchResultCallback(this);
    }

    private ResultCallback getSearchBookCallback(){
        return new WaterfallSearchCallback(this);
    }

    @Override
    public void closeHistoryPop() {
        // Only the note page shows the hot-word grid again when the history popup closes.
        if(0 == mCurrentPageType) mRootDefaultHotWords.setVisibility(View.VISIBLE);
    }

    /**
     * 显示历史记录
     */
    @Override
    public void onShowHistoryPop(int pageType, View anchor) {
        // The book page always shows the history popup. The note page shows the hot-word grid
        // instead when history is empty; otherwise it hides the grid and shows the popup.
        if(mCurrentPageType != pageType) return;
        if(1 == mCurrentPageType) {
            showHistoryPop(anchor);
        }else {
            if(AppHelper.isListEmpty(mHistoryList)) mRootDefaultHotWords.setVisibility(View.VISIBLE);
            else {
                mRootDefaultHotWords.setVisibility(View.INVISIBLE);
                showHistoryPop(anchor);
            }
        }
    }

    @Override
    public ArrayList<String> getHotList(int pageType) {
        // Returns null when asked for another page's list.
        if(mCurrentPageType != pageType) return null;
        return mHotList;
    }

    @Override
    public void onDefaultHotWords(int pageType, ArrayList<String> list) {
        if(pageType != mCurrentPageType) return;
        // Refills the shared list in place without refreshing the grid; showDefaultHotWords does
        // the refresh.
        mHotList.clear();
        mHotList.addAll(list);
    }

    @Override
    public void showDefaultHotWords(int pageType, boolean isShow) {
        // A call for page type 0 passes this check on either page, while any other type must match
        // this page. Nothing changes if the view is not built yet or there are no hot words.
        if(0 != pageType && mCurrentPageType != pageType) return;
        if(null == mRootDefaultHotWords) return;
        if(mHotList.size() == 0) return;
        mRootDefaultHotWords.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        mHotWordsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // History is saved each time the view is destroyed.
        saveHistory();
        mSearchActivity.unregisterOnClickedListener(this);
    }

    @Override
    public void onHotWordSelected(int position) {
        mRootDefaultHotWords.setVisibility(View.INVISIBLE);
        mSearchActivity.onKeyWordSelected(mCurrentPageType, mHotList.get(position));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the parent view: the position indexes mHotList for the hot-word grid and
        // mHistoryList for the history popup list, where the superclass handles the click first.
        if(parent.getId() == R.id.grid_default_search_label){
            if(mHotList.size() == 0) return;
            mRootDefaultHotWords.setVisibility(View.INVISIBLE);
            mSearchActivity.onKeyWordSelected(mCurrentPageType, mHotList.get(position));
        }else if(parent.getId() == R.id.list_pop_window) {
            super.onItemClick(parent, view, position, id);
            mRootDefaultHotWords.setVisibility(View.INVISIBLE);
            mSearchActivity.onKeyWordSelected(mCurrentPageType, mHistoryList.get(position));
        }
    }

    //彻底重置参数
    private void resetNormalMap() {
        // Copies the current keyword, sort type and direction into the normal map and returns to
        // page "1". Other normal fields and the filter map stay as they are, so callers must
        // change those fields before calling this and before doSearch.
        HashMap<String, String> normalMap = mSearchParams.get(KEY_NORMAL);
        normalMap.put(SearchActivity.KEYWORD, mCurrentKeyword);
        normalMap.put(SearchActivity.PAGE, "1");
        normalMap.put(SearchActivity.SORT, mSortType);
        normalMap.put(SearchActivity.SORT_ORDER, isSortDown ? "-" : "+");
    }

    private void resetFilterMap(){
        // Dropping the cached popup means the next open starts with no filter choices, matching
        // the five filter fields cleared to empty strings below.
        mAdvancedPopupWindow = null;
        HashMap<String, String> filterMap = mSearchParams.get(KEY_FILTER);
        filterMap.put(SearchActivity.TAGS, "");
        filterMap.put(SearchActivity.PRAISE, "");
        filterMap.put(SearchActivity.GRADE, "");
        filterMap.put(SearchActivity.CREATE_TIME, "");
        filterMap.put(SearchActivity.REGISTER_TIME, "");
    }

    @Override
    public void onLoadMore() {
        // After a cancel, the spinner stops and no request is sent.
        if(isBeCancelled) {
            mSwipeLayout.setLoadingMore(false);
            return;
        }
        if(isPreAdvancedSearchEnable) {
            isPreAdvancedSearchEnable = false;
            doSearch(null);
            return;
        }
        // The page is stored as a string. For example, "1" becomes "2" before the LOAD_MORE
        // request; only "1" and these increments are ever written, so the parse succeeds.
        int page = Integer.parseInt(mSearchParams.get(KEY_NORMAL).get(SearchActivity.PAGE));
        mSearchParams.get(KEY_NORMAL).put(SearchActivity.PAGE, String.valueOf(++page));
        doSearch(LOAD_MORE);
    }

    @Override
    public void onPageSelected(int pageType, String keyword, int position) {
        // Events for the other page or a repeated keyword are ignored. A new keyword records
        // history, resets the page, sort and filters, clears advanced mode, closes the history
        // popup and searches.
        if(mCurrentPageType != pageType) return;
        if(mCurrentKeyword.equals(keyword)) return;
        isBeCancelled = false;
        mCurrentKeyword = keyword;
        addKeyWord(mCurrentKeyword);
        resetNormalMap();
        resetFilterMap();
        isAdvancedSearchEnable = false;
        mSearchActivity.setAdvancedSearchEnable(mCurrentPageType, isAdvancedSearchEnable);
        dismissHistoryPop();
        doSearch(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //显示搜索分类
            case R.id.root_search_classification:
                // The up arrow set here is switched back to the down arrow by the popup's dismiss
                // listener.
                mImageSearchType.setBackgroundResource(R.drawable.new_arrow_up);
                showSearchTypePop();
                break;
            //切换排序方向
            case R.id.root_search_type:
                // Flips the direction, then picks the label wording by sort type. Time sorts use
                // close/far and the others high/low. resetNormalMap then writes the new order with
                // page "1", and a request goes out only if a keyword is set.
                isSortDown = !isSortDown;
                mImageSortType.setBackgroundResource(isSortDown ? R.drawable.icon_search_sort_down : R.drawable.icon_search_sort_up);
                if(SORT_TYPE[2].equals(mSortType) || SORT_TYPE[3].equals(mSortType)) {
                    mTvSortType.setText(UiUtils.getString2(isSortDown ? R.string.from_close_to_far : R.string.from_far_to_close));
                }else {
                    mTvSortType.setText(UiUtils.getString2(isSortDown ? R.string.from_high_to_low : R.string.from_low_to_heigh));
                }
                resetNormalMap();
                if(AppHelper.isBlank(mCurrentKeyword)) return;
                doSearch(null);
                break;
            default:
                break;
            }
        }

    @Override
    public void onCancelClicked() {
        // Clearing the keyword means the next onPageSelected with any non-empty keyword counts as
        // new. The request parameters are left as they were.
        mCurrentKeyword = "";
        isBeCancelled = true;
        // Only the current page's list exists, so each clear and refresh is guarded by page type.
        if(0 == mCurrentPageType) mNoteList.clear();
        if(1 == mCurrentPageType) mBookList.clear();
        if(0 == mCurrentPageType) mNoteAdapter.notifyDataSetChanged();
        if(1 == mCurrentPageType) mBookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchClicked(int pagePosition, String keyword) {
        if(mCurrentPageType != pagePosition) return;
        // A repeat of the same keyword keeps the filter map. This is what lets onDoAdvancedSearch,
        // which sets mCurrentKeyword first, search with the filters it just stored.
        if(!keyword.equals(mCurrentKeyword)){
            resetFilterMap();
            isAdvancedSearchEnable = false;
            mSearchActivity.setAdvancedSearchEnable(mCurrentPageType, isAdvancedSearchEnable);
            mCurrentKeyword = keyword;
            addKeyWord(mCurrentKeyword);
        }
        isBeCancelled = false;
        resetNormalMap();
        mRootDefaultHotWords.setVisibility(View.INVISIBLE);
        doSearch(null);
    }

    @Override
    public void onAdvancedSearchClicked(ImageView view, int position) {
        if(mCurrentPageType != position) return;
        // If the typed text no longer matches the searched keyword, the cached popup and advanced
        // flag are dropped, though the filter map itself is not cleared here.
        if(!mSearchActivity.getInputKeyWords().equals(mCurrentKeyword)) {
            mAdvancedPopupWindow = null;
            isAdvancedSearchEnable = false;
            mSearchActivity.setAdvancedSearchEnable(mCurrentPageType, isAdvancedSearchEnable);
        }
        showWorksFilterPop(view);
    }

    @Override
    public void onDoAdvancedSearch(HashMap<String, String> filterMap) {
        String keyWord = mSearchActivity.getInputKeyWords();
        // Blank input is ignored.
        if(AppHelper.isBlank(keyWord)) return;
        mCurrentKeyword = keyWord;
        isAdvancedSearchEnable = true;
        mSearchActivity.setAdvancedSearchEnable(mCurrentPageType, isAdvancedSearchEnable);

        // Replaces the whole filter map. Because mCurrentKeyword already equals the keyword,
        // onSearchClicked skips its own history add and filter reset, so the keyword is recorded
        // once and the new filters are used.
        mSearchParams.put(KEY_FILTER, filterMap);
        addKeyWord(mCurrentKeyword);
        onSearchClicked(mCurrentPageType, mCurrentKeyword);
    }

    @Override
    public void onAdvancedSearchCanceled() {
    }

    @Override
    public void onChangeColumn(int count) {
        // Rebuilds padding, layout manager, decoration and adapter for the new count, reusing the
        // existing lists so the loaded items remain. For example, count 2 uses spacingSmall with
        // the two-column adapters, and count 3 uses spacingMedium with the multi-column ones.
        mRecyclerView.setPadding(getDynamicSpace(count)/2, 0, getDynamicSpace(count)/2, 0);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(count, StaggeredGridLayoutManager.VERTICAL));
        if(null != mDecoration) mRecyclerView.removeItemDecoration(mDecoration);
        mDecoration = new ItemSpaceDecoration(getDynamicSpace(count));
        mRecyclerView.addItemDecoration(mDecoration);

        if(2 == count) {
            if(0 == mCurrentPageType) {
                mNoteAdapter = new HomeCommonAdapter(mActivity, R.layout.item_waterfall_note_new, mNoteList, 0) {
                    @Override
                    public int getItemImageWidth() {
                        // The anonymous adapters capture count, so item sizes follow the new
                        // column count.
                        return SearchResultWaterfallFragment.this.getWidth(count);
                    }

                    @Override
                    public int getItemImageHeight(Note item) {
                        return SearchResultWaterfallFragment.this.getHeight(item, count);
                    }
                };
            }else {
                mBookAdapter = new WaterFallBookAdapter(mActivity, R.layout.item_waterfall_book_new2, mBookList, 2, 0) {
                    @Override
                    public int getItemImageWidth() {
                        return SearchResultWaterfallFragment.this.getWidth(count);
                    }

                    @Override
                    public int getItemImageHeight(BookBeanNew item) {
                        return SearchResultWaterfallFragment.this.getHeight(item, count);
                    }
                };
            }
        }else {
            if(0 == mCurrentPageType) {
                mNoteAdapter = new HomeCommonAdapterMulti(mActivity, R.layout.item_waterfall_note_new_multi, mNoteList, 0) {
                    @Override
                    public int getItemImageWidth() {
                        return SearchResultWaterfallFragment.this.getWidth(count);
                    }

                    @Override
                    public int getItemImageHeight(Note item) {
                        return SearchResultWaterfallFragment.this.getHeight(item, count);
                    }
                };
            }else {
                mBookAdapter = new WaterFallBookAdapterMulti(mActivity, R.layout.item_waterfall_note_new_multi, mBookList, 2, 0) {
                    @Override
                    public int getItemImageWidth() {
                        return SearchResultWaterfallFragment.this.getWidth(count);
                    }

                    @Override
                    public int getItemImageHeight(BookBeanNew item) {
                        return SearchResultWaterfallFragment.this.getHeight(item, count);
                    }
                };
            }
        }
        if(0 == mCurrentPageType) {
            mRecyclerView.setAdapter(mNoteAdapter);
            mNoteAdapter.notifyDataSetChanged();
        }
        else {
            mRecyclerView.setAdapter(mBookAdapter);
            mBookAdapter.notifyDataSetChanged();
        }
    }

    private void showSearchTypePop(){
        // A new popup is built on every click. Entry order matches SORT_TYPE, so the clicked
        // position selects the sort key directly.
        final ArrayList<String> data = new ArrayList<>();
        data.add(UiUtils.getString2(R.string.flower_count));
        data.add(UiUtils.getString2(R.string.author_level));
        data.add(UiUtils.getString2(R.string.publish_time));
        data.add(UiUtils.getString2(R.string.author_registe_time));
        mPopupWindow = new ListPopupWindow<String>(mActivity) {
            @Override
            public AdapterView.OnItemClickListener getOnItemClickListener() {
                return new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking an entry updates the labels and sort key, and resets the normal
                        // map to page "1". It only searches when a keyword is set.
                        mPopupWindow.dismiss();
                        mTvSearchType.setText(data.get(position));
                        mSortType = SORT_TYPE[position];
                        if(SORT_TYPE[2].equals(mSortType) || SORT_TYPE[3].equals(mSortType)) {
                            mTvSortType.setText(UiUtils.getString2(isSortDown ? R.string.from_close_to_far : R.string.from_far_to_close));
                        }else {
                            mTvSortType.setText(UiUtils.getString2(isSortDown ? R.string.from_high_to_low : R.string.from_low_to_heigh));
                        }
                        resetNormalMap();
                        if(AppHelper.isBlank(mCurrentKeyword)) return;
                        doSearch(null);
                    }
                };
            }

            @NonNull
            @Override
            public BaseListAdapter<String> getPopListAdapter() {
                return new ListPopAdapter<String>(SearchResultWaterfallFragment.this.mActivity, data);
            }

            @Override
            public int getPopHeight() {
                // Each row gets 30 dp, capped at 150 dp from five entries up; the four entries
                // here give 120 dp.
                return UiUtils.dpToPx((data.size() < 5) ? data.size() * 30 : 150);
            }

            @Override
            public int getPopWidth() {
                // The popup is as wide as the classification bar it drops from.
                return SearchResultWaterfallFragment.this.mAnchorView.getWidth();
            }
        };
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mImageSearchType.setBackgroundResource(R.drawable.new_arrow_down);
            }
        });

        mPopupWindow.showAsDropDown(mAnchorView, 0, 0);
    }

    private int getDynamicSpace(int length){
        // Two columns use spacingSmall; every other count, including 3, uses spacingMedium.
        int space = AppConstants.spacingMedium;
        if(2 == length) space = AppConstants.spacingSmall;
        if(3 == length) space = AppConstants.spacingMedium;
        return space;
    }

    private int getWidth(int count){
        // Item width is the screen width minus the spacing, divided by the column count, minus a
        // margin of 10 dp for two columns or 8 dp otherwise. For example, with a 1080 px screen,
        // 20 px spacing and a 30 px margin, two columns give (1080 - 20) / 2 - 30 = 500 px, using
        // integer division.
        int dur = UiUtils.dpToPx((2 == count) ? 10 : 8);
        return (UiUtils.getScreenWidth() - getDynamicSpace(count)) / count - dur;
    }

    private int getHeight(Object item, int count){
        // The ratio defaults to 1 for other item types. It is clamped to between 0.46 and 2.1, and
        // the height is the width divided by it, truncated. For example, with a 500 px width, a
        // ratio of 3.0 clamps to 2.1 and gives 238 px, while 0.2 clamps to 0.46 and gives 1086 px.
        float aspectRatio = 1;
        if(item instanceof Note){
            aspectRatio = ((Note) item).getAspectratio();
        }else if(item instanceof BookBeanNew){
            aspectRatio = ((BookBeanNew) item).getAspectratio();
        }
        if(aspectRatio >= 2.1f) aspectRatio = 2.1f;
        else if(aspectRatio <= 0.46f) aspectRatio = 0.46f;
        return (int)(getWidth(count) / aspectRatio);
    }

    /**
     * 作品结果显示分类
     */
    private void showWorksFilterPop(View view) {
        // Built once and reused until something sets it back to null. It reports the current page
        // type, sends filter changes to this fragment, and restores the activity's advanced-search
        // icon when dismissed.
        if(mAdvancedPopupWindow == null) {
            mAdvancedPopupWindow = new AdvancedSearchWorksPopupWindow(mActivity) {
                @Override
                public int getPopType() {
                    return mCurrentPageType;
                }
            };
            mAdvancedPopupWindow.setOnAdvancedSearchChangedListener(this);
            mAdvancedPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mSearchActivity.showImageSearchAdvanced();
                }
            });
        }
        // Opening it again while it is showing does nothing.
        if(mAdvancedPopupWindow.isShowing()) return;
        mAdvancedPopupWindow.showAsDropDown(view, 0, 0);
    }

}
