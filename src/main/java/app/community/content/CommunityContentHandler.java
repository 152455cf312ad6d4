/*
 * Handles results on the main thread for the community content fragment, switching on the message
 * code. Code 32 saves the shared section list to the database and refreshes the plate grid. Code
 * 33 delivers a page of posts, code 40 passes its payload to bundleData, and code 200 ends any
 * refresh, adds the footer and shows a service-unavailable toast. The fragment's isRefresh flag,
 * set before a refresh request, decides whether a page replaces the list or extends it.
 */
package app.community.content;

import android.os.Handler;
import android.os.Message;

import app.db.DbAdapter;
import app.model.UserProfile;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.community.fragment.CommunityContentFragment;

import java.util.ArrayList;
import java.util.List;

public class CommunityContentHandler extends Handler {
    public final CommunityContentFragment fragment;

    public CommunityContentHandler(CommunityContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 32:
                DbAdapter.getInstance(fragment.mActivity).saveSections(AppHelper.beanList);
                fragment.plateGridAdapter.notifyDataSetChanged();
                break;
            case 33:
                List<UserProfile> recommendPosts;
                // On a refresh, the refresh spinner stops and the old list is cleared. Recommended
                // posts are placed first; when there are none, a community content request is sent
                // through the fragment's handler.
                if (fragment.isRefresh) {
                    fragment.postList.stopRefresh();
                    fragment.isRefresh = false;
                    fragment.listData.clear();
                    recommendPosts = AppUtils.getRecommendPosts();
                    if (!AppHelper.isListEmpty(recommendPosts)) {
                        fragment.listData.addAll(0, recommendPosts);
                    } else {
                        HttpManager.getInstance().requestCommunityContent(fragment.mActivity, fragment.mHandler);
                    }
                }
                // msg.obj must be an ArrayList of UserProfile; its posts are appended after any
                // recommended ones.
                fragment.listData.addAll((ArrayList<UserProfile>) (msg.obj));
                fragment.mPostAdapter.notifyDataSetChanged();
                fragment.addFootView();
                break;
            case 40:
                fragment.bundleData(msg.obj);
                break;
            case 200:
                // The refresh state is reset here too, so a failed refresh does not leave the
                // spinner running or make the next page clear the list.
                if (fragment.isRefresh) {
                    fragment.postList.stopRefresh();
                    fragment.isRefresh = false;
                }
                fragment.addFootView();
                UiUtils.showShortToastRes(R.string.service_unavailable);
                break;

        }
    }
}
