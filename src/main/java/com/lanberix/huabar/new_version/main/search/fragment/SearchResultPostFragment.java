/*
 * Runs one kind of post search inside SearchActivity and lists the results. The page kind comes
 * from the "type" argument and picks both the subtype sent in the request and where the adapter
 * highlights matches. The fragment registers with the activity in initView and unregisters in
 * onDestroyView. The activity's onSearchClicked and onPageSelected events start a fresh search
 * only for the matching page kind, and onLoadMore requests more results after the id of the last
 * shown post. Each request shows a loading dialog first and hands a SearchPostCallback built with
 * this fragment.
 */
package com.lanberix.huabar.new_version.main.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.model.UserProfile;
import app.net.request.HttpManager;
import app.search.callback.SearchPostCallback;
import app.util.AppConstants;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.search.activity.SearchActivity;
import com.lanberix.huabar.new_version.main.search.adapters.PostSearchResultAdapter;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.ForumReplyActivity;

import java.util.ArrayList;

/**
 * 搜索结果：帖子
 */

public class SearchResultPostFragment extends BaseSearchFragment implements SearchActivity.OnChangedListener, AdapterView.OnItemClickListener {
    public SearchActivity mSearchActivity;

    /**
     * These values match the "type" argument and index SUBTYPE: 0 searches titles and 1 searches
     * contents.
     */
    public final int TYPE_TITLE = 0;
    public final int TYPE_CONTENT = 1;
    /**
     * 帖子结果列表
     */
    public ArrayList<UserProfile> mPostList = new ArrayList<>();
    public SwipeToLoadLayout mSwipeLayout;
    public PostSearchResultAdapter mPostAdapter;

    /**
     * 当前分页类型0：标题 1：内容
     */
    public int currentPagePosition = 0;

    /**
     * Indexed by currentPagePosition; "nickname" is reached only when the argument is 2.
     */
    public static final String[] SUBTYPE = new String[]{"headline","content","nickname"};

    /**
     * 当前搜索板块ID
     */
    public int mCurrentClassId = 0;
    /**
     * 当前搜索关键词
     */
    public String mCurrentKeyWord = "";

    /**
     * 分页
     */
    public int page = 1;

    /**
     * Every request sends page together with lastindex. In this class page is only ever set to 1,
     * so paging moves forward through lastindex.
     */
    private void doRequest(ResultCallback callback, int classid, String searchKey, int lastindex, String subtype, String viewuid) {
        HttpManager.getInstance().searchPostList(callback, classid, AppConstants.tabNames[3], 0, searchKey, lastindex, page, subtype, viewuid);
    }

    /**
     * Shows the loading dialog before sending, and builds a new callback for each request.
     */
    private void doSearch(String key, int classid, int lastid, String subType, String viewuid) {
        showLoadingDialog(null, true);
        doRequest(new SearchPostCallback(this), classid, key, lastid, subType, viewuid);
    }

    /**
     * 开启上拉加载更多
     */
    public final void setCanLoadMore() {
        // Turns on pull-up loading, which initView leaves off, and makes this fragment receive
        // onLoadMore.
        mSwipeLayout.setLoadMoreEnabled(true);
        mSwipeLayout.setOnLoadMoreListener(this);
    }

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_list_with_load);
    }


    @Override
    public void initData() {
        // initView passes currentPagePosition to the adapter, so it must be read before that. With
        // no arguments it stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentPagePosition = bundle.getInt("type", 0);
        }
    }

    @Override
    public void initView(View contentView) {
        // Registered here and removed in onDestroyView, so the activity holds no listener for a
        // destroyed view.
        mSearchActivity = (SearchActivity) mActivity;
        mSearchActivity.registerOnClickedListener(this);
        mSwipeLayout = (SwipeToLoadLayout) contentView.findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setLoadMoreEnabled(false);
        ListView listView = (ListView) contentView.findViewById(R.id.swipe_target);
        // onItemClick reads mPostList by row position, so the adapter is built over this same
        // list.
        mPostAdapter = new PostSearchResultAdapter(mActivity, mPostList);
        mPostAdapter.setNeedShowContent(true);
        mPostAdapter.setmSearchType(currentPagePosition);
        listView.setAdapter(mPostAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSearchActivity.unregisterOnClickedListener(this);
    }

    @Override
    public void onAdvancedSearchClicked(ImageView target, int type) {

    }

    @Override
    public void onShowHistoryPop(int type, View target) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mActivity, ForumReplyActivity.class);
        // Opens the post with its signature as the title, its id as the label id and its level as
        // the plate id.
        UserProfile userProfile = mPostList.get(position);
        intent.putExtra("labeltitle", userProfile.getSignature());
        intent.putExtra("labelid", userProfile.getId());
        intent.putExtra("plateid", userProfile.getLevel());
        mActivity.startActivity(intent);
    }

    @Override
    public void onSearchClicked(int type, String searchKey) {
        // Events for other page kinds are ignored. A new search restarts from lastid 0 with no
        // viewuid.
        if (currentPagePosition != type) return;
        page = 1;
        mCurrentKeyWord = searchKey;
        doSearch(mCurrentKeyWord, mCurrentClassId, 0, SUBTYPE[currentPagePosition], null);
    }

    @Override
    public void onChangeColumn(int type) {

    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onLoadMore() {
        // Passes the last post's id as lastid. With no posts, the load-more spinner is stopped
        // instead, since there is no id to continue from.
        if (mPostList.size() > 0) {
            UserProfile userProfile = mPostList.get(mPostList.size() - 1);
            doSearch(mCurrentKeyWord, mCurrentClassId, userProfile.getId(), SUBTYPE[currentPagePosition], null);
        } else {
            mSwipeLayout.setLoadingMore(false);
        }
    }

    /**
     * Activity中当前选择的页面角标
     */
    @Override
    public void onPageSelected(int position, String keyword, int classid) {
        // Skips the request when a non-zero board and the keyword both equal the current ones.
        // For example, mCurrentClassId 5 and classid 5 with a new keyword searches again.
        if (currentPagePosition != position) return;
        if (AppHelper.isBlank(keyword) && classid == 0) return;//未填写keyword和classId为0,搜索无意义,不发送无用的请求
        if (keyword.equals(mCurrentKeyWord) && classid == 0) return;//keyWord相同classId=0,无需再次搜索;
        if (classid != 0 && classid == mCurrentClassId && keyword.equals(mCurrentKeyWord)) return;//classId相同，无需再次搜索
        // Resets paging and stores the keyword and board, so the checks above compare against them
        // on the next selection.
        page = 1;
        mCurrentKeyWord = keyword;
        mCurrentClassId = classid;
        doSearch(mCurrentKeyWord, mCurrentClassId, 0, SUBTYPE[currentPagePosition], null);
    }

    @Override
    public void showDefaultHotWords(int type, boolean isShow) {

    }

    @Override
    public void onDefaultHotWords(int type, ArrayList<String> strings) {

    }

    @Override
    public String getHistoryKey() {
        return null;
    }

    @Override
    public ArrayList<String> getHotList(int type) {
        return null;
    }
}
