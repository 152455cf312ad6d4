/*
 * Handles pull-to-refresh and load-more for the community content list. Both request posts by time
 * for the fragment's jid, and the results are delivered to the fragment's handler.
 */
package app.community.content;

import app.net.request.HttpManager;

import com.lanberix.huabar.new_version.main.community.fragment.CommunityContentFragment;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;

public class CommunityContentRefreshListener implements RefreshListView.RefreshListViewListener {
    public final CommunityContentFragment fragment;

    public CommunityContentRefreshListener(CommunityContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // isRefresh is set before the request so that the handler clears the list when the page
        // arrives.
        fragment.isRefresh = true;
        HttpManager.getInstance().getPostListByTime(fragment.mHandler, fragment.jid, -1, -1, 2139900000L);
    }

    @Override
    public void onLoadMore() {
        // With fewer than six items loaded, the same constant as onRefresh is passed. Otherwise
        // the last item's timestamp is passed.
        if (fragment.listData.size() < 6) {
            HttpManager.getInstance().getPostListByTime(fragment.mHandler, fragment.jid, -1, -1, 2139900000L);
        } else {
            HttpManager.getInstance().getPostListByTime(fragment.mHandler, fragment.jid, -1, -1, fragment.listData.get(fragment.listData.size() - 1).getTimestamp());
        }
    }
}
