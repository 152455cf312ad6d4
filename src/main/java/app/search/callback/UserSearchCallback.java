/*
 * Turns a user search reply into rows of the user results fragment and keeps its load-more state
 * and result counter in step. A tag of "loadMore" appends a further page; any other tag starts a
 * fresh result set, clearing the list and reporting the total count through the count-change
 * listener. Each search item is copied field by field into a UserBean. Every path that gets past
 * the destroyed check ends by closing the loading dialog.
 */
package app.search.callback;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.search.fragment.SearchResultUserFragment;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class UserSearchCallback implements ResultCallback {

    public final SearchResultUserFragment fragment;

    public UserSearchCallback(SearchResultUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String tag) {
        // Replies can arrive after the fragment is gone; returning here keeps the callback from
        // touching its views.
        if (fragment.isDestroyed) return;
        fragment.mSwipeLayout.setLoadingMore(false);

        UiUtils.showShortToastRes(R.string.data_wrong_retry);
        // With rows already shown, the user can retry by loading more; with none, load-more is
        // disabled and the listener gets -1 instead of a total.
        if (fragment.mUserList.size() > 0) {
            fragment.setCanLoadMore();
        } else {
            fragment.setNoLoadMore();
            if (fragment.mCountChangeListener != null) {
                fragment.mCountChangeListener.onCountChanged(2, 2, -1);
            }
        }
        fragment.closeLoadingDialog();
    }

    @Override
    public void onSuccess(Object result, String tag) {
        if (fragment.isDestroyed) return;
        fragment.mSwipeLayout.setLoadingMore(false);

        if (result != null) {
            SearchResult searchResult = (SearchResult) result;
            if (!"loadMore".equals(tag)) {
                // The clear is pushed to the adapter and the adapter is set on the list view again
                // before new rows are added, so a fresh search starts from an empty list.
                fragment.mUserList.clear();
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.notifyDataSetChanged();
                }
                fragment.mListView.setAdapter(fragment.mAdapter);
                if (fragment.mCountChangeListener != null) {
                    fragment.mCountChangeListener.onCountChanged(2, 2, searchResult.getTotalcount());
                }
            }

            ArrayList<SearchResultBean> relist = searchResult.getRelist();
            if (!AppHelper.isListEmpty(relist)) {
                for (SearchResultBean bean : relist) {
                    UserBean userBean = new UserBean();
                    userBean.setUserJid(bean.getJid());
                    userBean.setNickName(bean.getNickname());
                    userBean.setFaceUrl(bean.getFaceurl());
                    userBean.setIsVIP(bean.getIsmember());
                    userBean.setElementId(bean.getElementid());
                    userBean.setFollowType(bean.getFollowType());
                    userBean.setFansNum(bean.getFansnum());
                    userBean.setWorkNum(bean.getNotenum());
                    userBean.setGrade(bean.getGrade());
                    // Only the bean's extras at index 0 are copied.
                    userBean.setUserExtras(bean.getUserExtras(0));
                    fragment.mUserList.add(userBean);
                }
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.notifyDataSetChanged();
                }
                // Any non-empty page re-enables load-more, even if it holds fewer items than
                // earlier pages.
                fragment.setCanLoadMore();
            } else {
                // An empty load-more page only shows a toast and leaves load-more as it was; an
                // empty fresh search disables it and still reports the server's total count.
                if ("loadMore".equals(tag)) {
                    UiUtils.showShortToastRes(R.string.no_more_search_result);
                } else {
                    UiUtils.showShortToastRes(R.string.no_related_search_result);
                    fragment.setNoLoadMore();
                    if (fragment.mCountChangeListener != null) {
                        fragment.mCountChangeListener.onCountChanged(2, 2, searchResult.getTotalcount());
                    }
                }
            }
        } else {
            // A null result counts as no data: load-more is disabled and the listener gets -1.
            UiUtils.showShortToastRes(R.string.no_data_current);
            fragment.setNoLoadMore();
            if (fragment.mCountChangeListener != null) {
                fragment.mCountChangeListener.onCountChanged(2, 2, -1);
            }
        }
        fragment.closeLoadingDialog();
    }
}
