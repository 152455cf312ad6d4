/*
 * Both paths stop at once when the fragment is destroyed, and otherwise clear its isLoading flag.
 * A non-empty list is appended, and only the new range is announced to the recommend adapter.
 */
package app.focus.fragment;

import app.model.UserComment;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.focus.fragment.FocusPageContentFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends more recommended users to the fragment's recommend list.
 */
public class RecommendLoadCallback implements ResultCallback {

    public final FocusPageContentFragment fragment;

    public RecommendLoadCallback(FocusPageContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data, String result) {
        if (fragment.isDestroyed) {
            return;
        }
        if (data != null) {
            ArrayList<UserComment> datas = (ArrayList<UserComment>) data;
            if (!AppHelper.isListEmpty((List) datas)) {
                fragment.mUserDatas.addAll(datas);
                // The inserted range starts at the old size: with 10 users before and 5 added, the
                // size is 15 and positions 10 to 14 are announced.
                fragment.mRecommendAdapter.notifyItemRangeInserted(fragment.mUserDatas.size() - datas.size(), datas.size());
            }
        }
        // Cleared even when the result is null or empty.
        fragment.isLoading = false;
    }

    @Override
    public void onFailure(Object exception, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        fragment.isLoading = false;
    }
}
