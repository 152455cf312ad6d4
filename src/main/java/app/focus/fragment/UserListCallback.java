/*
 * Handles user-list responses for the fragment, with type choosing which list is filled. Type "1"
 * replaces mRecomUserDatas, rebuilds the view if it exists and marks the page load as successful.
 * Type "2" replaces mUserDatas and refreshes mRecommendAdapter. On failure the page is marked as
 * failed only while hasRecommended is false. Both paths do nothing once the fragment is destroyed,
 * and otherwise end the swipe refresh.
 */
package app.focus.fragment;

import app.model.UserComment;

import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.main.focus.fragment.FocusPageContentFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class UserListCallback implements ResultCallback {

    public final FocusPageContentFragment fragment;
    public final String type;

    public UserListCallback(FocusPageContentFragment fragment, String type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onSuccess(Object data, String result) {
        if (fragment.isDestroyed) {
            return;
        }
        fragment.finishSwipe(fragment.mSwipeLayout);
        // A null result, or any other type value, leaves the lists and load state as they were.
        if (data != null) {
            if ("1".equals(type)) {
                ArrayList<UserComment> datas = (ArrayList<UserComment>) data;
                // Clearing and then calling addAll replaces the content but keeps the same list
                // instance, so existing references to it still see the new data.
                fragment.mRecomUserDatas.clear();
                fragment.mRecomUserDatas.addAll(datas);
                if (fragment.mView != null) {
                    // The view is rebuilt only when it exists; otherwise only the data and load
                    // result change.
                    fragment.initView(fragment.mView);
                }
                fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
                fragment.checkLoadResult();
            } else if ("2".equals(type)) {
                ArrayList<UserComment> datas = (ArrayList<UserComment>) data;
                fragment.mUserDatas.clear();
                fragment.mUserDatas.addAll(datas);
                if (fragment.mRecommendAdapter != null) {
                    fragment.mRecommendAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onFailure(Object data, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        // Once hasRecommended is true, a failure leaves the page's load result as it was.
        if (!fragment.hasRecommended) {
            fragment.setLoadResult(BaseDataFragment.Result.ERROR);
            fragment.checkLoadResult();
        }
        fragment.finishSwipe(fragment.mSwipeLayout);
    }
}
