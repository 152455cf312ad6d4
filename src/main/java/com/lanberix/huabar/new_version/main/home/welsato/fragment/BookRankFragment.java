/*
 * Shows a paged list of ranked books, either by note title or by role name, with a search box
 * whose typed text fetches tag suggestions into a drop-down. onCreate picks the mode from the
 * "type" argument and sets the request type, tag type and tag id. initData then loads page 1 and
 * builds the suggestion parameters from those values, so that order matters. Typed text goes
 * through afterTextChanged to the suggestion request. The reply comes back through onSuccess into
 * mTagList, which the popup adapter shares. Choosing a history or suggestion entry fills the edit
 * text and calls the activity's doSearch.
 */
package com.lanberix.huabar.new_version.main.home.welsato.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.net.request.HttpManager;
import welsato.callback.BookRankCallback;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.welsato.activity.BookRankActivity;
import com.lanberix.huabar.new_version.main.home.welsato.adapter.BookRankListAdapter;
import com.lanberix.huabar.new_version.main.home.welsato.interfaces.OnActivityOperateListener;
import com.lanberix.huabar.new_version.main.home.welsato.interfaces.OnCountChangedListener;
import com.lanberix.huabar.new_version.main.search.fragment.BaseSearchFragment;
import com.lanberix.huabar.new_version.mark.activity.MarkContentActivity;
import com.lanberix.huabar.new_version.mark.adapter.SearchMarkPullupAdapter;
import com.lanberix.huabar.new_version.model.ResultBookRankBean;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.pops.ListPopupWindow;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BookRankFragment extends BaseSearchFragment implements AdapterView.OnItemClickListener,
        OnActivityOperateListener, OnLoadMoreListener, ResultCallback, OnCountChangedListener {
    public final String KEY_HISTORY_NOTE_TITLE = "note_title_history";
    public final String KEY_HISTORY_ROLE_NAME = "role_name_history";
    public final String TAG_TYPE_ORIGINAL = "original";
    public final String TAG_TYPE_ROLE = "role";
    public BookRankActivity mRankActivity;
    public BookRankListAdapter mAdapter;
    public SwipeToLoadLayout mSwipeLayout;
    public ArrayList<ResultBookRankBean> mList;
    public EditText mParentEdit;
    /**
     * Time of the last suggestion request in milliseconds; it starts at 0, so the first typed
     * change always passes the 500 ms throttle.
     */
    public long lastTime;

    public final int PAGE_TYPE_NOTE_TITLE = 0;
    public ArrayList<SearchResultBean> mTagList;
    public ListPopupWindow<SearchResultBean> mTagPopupWindow;
    /**
     * Holds the single entry "suggesttag" mapped to mTagSubMap, so edits to mTagSubMap change the
     * parameters sent by searchSuggestTags.
     */
    public HashMap<String, HashMap<String, String>> mTagParamMap;
    public HashMap<String, String> mTagSubMap;
    public String mCurrentUserJid;
    /**
     * 0 is note-title mode; onCreate sets 1 for role-name mode, and the value selects the history
     * key and is passed to the list adapter.
     */
    public int mPageType = PAGE_TYPE_NOTE_TITLE;
    /**
     * The text of the last suggestion request; onSuccess drops replies whose keyword differs from
     * it.
     */
    public String mCurrentText = "";
    public String mTagType = TAG_TYPE_ORIGINAL;
    public String mRequestType = "4";
    /**
     * Cleared just before the code sets the edit text itself, so afterTextChanged skips that
     * change once instead of requesting suggestions for it.
     */
    public boolean isManual = true;
    public String ofTagId = "0";
    public TextView mTvResultCount;

    public BookRankFragment() {
        mList = new ArrayList<>();
        mTagList = new ArrayList<>();
    }

    private void dismissTagPopupWindow() {
        if (mTagPopupWindow != null && mTagPopupWindow.isShowing()) {
            mTagPopupWindow.dismiss();
        }
    }

    private void load(HashMap<String, String> params) {
        BookRankCallback callback = new BookRankCallback(this);
        HttpManager.getInstance().getRankWithMap(callback, params);
    }

    /**
     * Does nothing when offline. The caller gets no callback then, which is why onLoadMore checks
     * the network itself to stop the loading indicator.
     */
    private void loadRankBook(String page) {
        if (!AppUtils.isNetworkConnected()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("ranktype", mRequestType);
        params.put("page", page);
        load(params);
    }

    /**
     * Gives every bean in datas the same number string, which onCountChanged later reads for the
     * count label.
     */
    public final void redealData(String result, ArrayList<ResultBookRankBean> datas) {
        for (int i = 0; i < datas.size(); i++) {
            ResultBookRankBean bean = datas.get(i);
            bean.setNumberStr(result);
        }
    }

    @Override
    public String getHistoryKey() {
        // Note-title and role-name pages keep separate search histories.
        return mPageType == PAGE_TYPE_NOTE_TITLE ? KEY_HISTORY_NOTE_TITLE : KEY_HISTORY_ROLE_NAME;
    }

    @Override
    public View getSubFragmentView(LayoutInflater mInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_fragment_book_list);
    }

    @Override
    public void initData() {
        // Uses mRequestType, which onCreate has already set for role mode; the rest builds the
        // suggestion parameters and loads the saved history.
        loadRankBook("1");
        mCurrentUserJid = AppHelper.appendAppFolder(AppUtils.getAccountUsername());
        mTagParamMap = new HashMap<>();
        mTagSubMap = new HashMap<>();
        mTagSubMap.put("type", "suggesttag");
        mTagSubMap.put("jid", mCurrentUserJid);
        mTagSubMap.put("tagtype", mTagType);
        mTagSubMap.put("oftagid", ofTagId);
        mTagParamMap.put("suggesttag", mTagSubMap);
        mHistoryList = new ArrayList<>();
        String[] temp = getSearchHistory();
        if (temp != null && temp.length != 0) {
            mHistoryList.addAll(Arrays.asList(temp));
        }
    }

    @Override
    public void initView(View rootView) {
        mRankActivity = (BookRankActivity) mActivity;
        mRankActivity.registerOnOperateListener(this);
        mSwipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setOnLoadMoreListener(this);
        // Only pull-up loading is used; onLoadMore requests the next page.
        mSwipeLayout.setRefreshEnabled(false);
        mTvResultCount = (TextView) rootView.findViewById(R.id.tv_result_count);
        ListView mListView = (ListView) rootView.findViewById(R.id.swipe_target);
        mAdapter = new BookRankListAdapter(this, mList, mPageType);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag is used only when it is a ResultBookRankBean, so any other tag gives null.
        ResultBookRankBean tag = v.getTag() == null ? null : (v.getTag() instanceof ResultBookRankBean ?
                (ResultBookRankBean) v.getTag() : null);
        switch (v.getId()) {
            case R.id.image_rank_first:
            case R.id.image_rank_second:
            case R.id.image_rank_third:
                startMarkContent(tag.getTagInfo(), tag.getOriginalId(), tag.getTagId());
                break;
        }
    }

    @Override
    public void onCountChanged(int position) {
        String lastResultCount = mTvResultCount.getText().toString(), result = "";
        // Takes the bean two rows ahead of position, or one row, or position itself, whichever is
        // the furthest that exists. Example: with 5 items and position 3, index 5 is out of range,
        // so index 4 is used.
        ResultBookRankBean lastBean = position + 2 < mList.size() ? mList.get(position + 2) :
                (position + 1 < mList.size() ? mList.get(position + 1) : mList.get(position));
        if (AppHelper.isBlank(lastBean.getNumberStr()) || AppHelper.isBlank(lastBean.getTotalNumStr())) {
            return;
        }
        result = UiUtils.getFormattedString(R.string._ci_yuan_book_count, lastBean.getNumberStr(),
                lastBean.getTotalNumStr());
        // The text view is left alone when the formatted text already matches, ignoring case.
        if (result.equalsIgnoreCase(lastResultCount)) {
            return;
        }
        mTvResultCount.setText(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int type = bundle.getInt("type", mPageType);
            mPageType = type;
            // Type 1 switches to role mode, with tag type "role", rank type "5" and tag id "-10",
            // before initData reads these values.
            if (mPageType == 1) {
                mTagType = TAG_TYPE_ROLE;
                mRequestType = "5";
                ofTagId = "-10";
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The history is saved, the fragment is unregistered from the activity, and the popup is
        // dropped so the next showAutoPop builds a new one.
        saveHistory();
        mRankActivity.unregisterOnOperateListener(this);
        if (mTagPopupWindow != null && mTagPopupWindow.isShowing()) {
            mTagPopupWindow.dismiss();
        }
        mTagPopupWindow = null;
    }

    @Override
    public void onDoSearch(int type, String keyword) {
        addKeyWord(keyword);
        dismissHistoryPop();
        dismissTagPopupWindow();
    }

    @Override
    public void onEditTextClicked(int type, View v) {
        // Each page handles only events whose type matches its own mPageType; when the types
        // match, the suggestion popup is hidden so the history popup can show.
        if (mPageType != type) {
            return;
        }
        dismissTagPopupWindow();
        showHistoryPop(v);
    }

    @Override
    public void onEditTextCreated(EditText mEditText) {
        mParentEdit = mEditText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResultBookRankBean bean;
        if (parent.getId() == R.id.swipe_target) {
            // List positions are offset by two from the data indices
            if (position >= 1 && position + 2 <= mList.size()) {
                bean = mList.get(position + 2);
                startMarkContent(bean.getTagInfo(), bean.getOriginalId(), bean.getTagId());
            }
        } else if (parent.getId() == R.id.list_pop_window) {
            super.onItemClick(parent, view, position, id);
            String keyword = mHistoryList.get(position);
            // The setText below must not trigger a suggestion request.
            isManual = false;
            mParentEdit.setText(keyword);
            mRankActivity.doSearch(keyword, 1);
        }
    }

    @Override
    public void onLoadMore() {
        if (!AppUtils.isNetworkConnected()) {
            mSwipeLayout.setLoadingMore(false);
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        } else if (mList.size() < 1) {
            mSwipeLayout.setLoadingMore(false);
        } else {
            // The next page is the last loaded item's page plus one. Example: if the last bean has
            // page 3, page "4" is requested.
            loadRankBook(String.valueOf(mList.get(mList.size() - 1).getPage() + 1));
        }
    }

    @Override
    public void onSuccess(Object dataObj, String keyword) {
        if (dataObj != null) {
            SearchResult data = (SearchResult) dataObj;
            // Replies for text that has since been replaced are ignored.
            if (!mCurrentText.equals(data.getKeyWord())) {
                return;
            }
            ArrayList<SearchResultBean> list = data.getRelist();
            if (!AppHelper.isListEmpty(list)) {
                // Page 1 replaces the suggestions, and any later page adds to them.
                if (data.getPage() == 1) {
                    mTagList.clear();
                }
                mTagList.addAll(list);
                showAutoPop();
            }
        }
    }

    /**
     * Hides the history popup, then creates the suggestion popup on first use. Its adapter wraps
     * mTagList itself, so a popup already showing only needs notifyDataSetChanged. A hidden popup
     * is shown under the edit text unless the fragment is destroyed.
     */
    private void showAutoPop() {
        dismissHistoryPop();
        if (mTagPopupWindow == null) {
            mTagPopupWindow = new ListPopupWindow<SearchResultBean>(mActivity) {

                @Override
                public int getPopHeight() {
                    return UiUtils.dpToPx(250);
                }

                @NonNull
                @Override
                public BaseListAdapter<SearchResultBean> getPopListAdapter() {
                    return new SearchMarkPullupAdapter(BookRankFragment.this.mActivity, mTagList);
                }

                @Override
                public AdapterView.OnItemClickListener getOnItemClickListener() {
                    return new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position is checked against mTagList because the list can change
                            // while the popup is open.
                            if (position >= 0 && position < mTagList.size()) {
                                SearchResultBean tagBean = mTagList.get(position);

                                isManual = false;
                                mParentEdit.setText(tagBean.getTagInfo());
                                mTagPopupWindow.dismiss();

                                mRankActivity.doSearch(tagBean.getTagInfo(), 1);
                            }
                        }
                    };
                }

                @Override
                public int getPopWidth() {
                    return UiUtils.getScreenWidth();
                }
            };
            // A non-focusable popup leaves key input with the edit text, so typing can go on while
            // suggestions show.
            mTagPopupWindow.setFocusable(false);
        }

        if (mTagPopupWindow.isShowing()) {
            mTagPopupWindow.notifyDataSetChanged();
        } else {
            if (isDestroyed) {
                return;
            }
            mTagPopupWindow.showAsDropDown(mParentEdit, 0, 0);
        }
    }

    @Override
    public void afterTextChanged(int type, String origin, String now) {
        // A text change from the other page's box only closes this page's history popup.
        if (type != mPageType) {
            dismissHistoryPop();
            return;
        }
        if (!isManual) {
            isManual = true;
            return;
        }
        // Blank text closes the suggestions. Otherwise the keyword goes into the shared sub-map,
        // page is reset to "1", and the request is sent.
        if (AppHelper.isBlank(now)) {
            dismissTagPopupWindow();
        } else if (System.currentTimeMillis() - lastTime >= 500) {
            // Suggestion requests are sent at most once every 500 ms
            mCurrentText = now;
            mTagSubMap.put("keyword", now);
            mTagSubMap.put("page", "1");
            searchSuggestTags(this, mTagParamMap, "suggesttag");
            lastTime = System.currentTimeMillis();
        }
    }

    private void startMarkContent(String tagStr, int originalId, int tagId) {
        Intent intent = new Intent(mActivity, MarkContentActivity.class);
        intent.putExtra("type", mTagType);
        // Original mode sends the tag id as "originalid". Role mode sends it as "roleid" and adds
        // the bean's original id.
        if (TAG_TYPE_ORIGINAL.equals(mTagType)) {
            intent.putExtra("originalid", tagId);
        } else {
            intent.putExtra("roleid", tagId);
            intent.putExtra("originalid", originalId);
        }
        // When no activity is counted and none is current, this activity is recorded as current
        // before the new one starts.
        if (AppHelper.activityCount == 0 && AppHelper.currentActivity == null) {
            AppHelper.currentActivity = mActivity;
        }
        intent.putExtra("page_start_type", 2);
        mActivity.startActivity(intent);
    }

    private void searchSuggestTags(ResultCallback callback,
                                   HashMap<String, HashMap<String, String>> paramMap, String type) {
        HttpManager.getInstance().search(callback, paramMap, type);
    }

    @Override
    public void onFailure(Object dataObj, String keyword) {
    }
}
