/*
 * Handles the reply to loading personal works. Both paths stop the swipe loading animation first.
 * On success the list, or null when the reply is null, goes with the result code to the fragment's
 * processLoadData, with a toast when the list is empty.
 */
package app.me.callback;

import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.fragment.PersonalWorksFallFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

/**
 * 个人画作-数据加载回调
 */
public class PersonalWorksLoadCallback implements ResultCallback {

    private final PersonalWorksFallFragment fragment;

    public PersonalWorksLoadCallback(PersonalWorksFallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }
        fragment.finishSwipe(fragment.mSwipeLayout); //关闭加载动画
        AppContext.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }
        fragment.finishSwipe(fragment.mSwipeLayout); //关闭加载动画
        if (result != null) {
            // The non-null reply is cast to a list; an empty list still reaches processLoadData
            // after the toast.
            ArrayList notes = (ArrayList) result;
            if (notes == null) {
                AppContext.showShortToastRes(R.string.data_wrong_retry);
            } else if (notes.size() == 0) {
                AppContext.showShortToastRes(R.string.no_data_current);
            }
            fragment.processLoadData(notes, resultCode);
        } else {
            // A null reply is still forwarded, so the fragment deals with the missing data.
            fragment.processLoadData(null, resultCode);
        }
    }
}
