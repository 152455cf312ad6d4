/*
 * Handles the result of loading more feed items into the fragment. In every case the swipe refresh
 * is ended first. A non-empty list is appended to the fragment's data and the adapter refreshed,
 * and an empty one shows a no-more-data toast. A null result or a failure shows a retry toast.
 */
package app.focus.fragment;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.new_version.main.focus.fragment.FocusPageContentFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class DataLoadCallback implements ResultCallback {

    public final FocusPageContentFragment fragment;

    public DataLoadCallback(FocusPageContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result, String msg) {
        fragment.finishSwipe(fragment.mSwipeLayout);
        if (result != null) {
            // A result that is not an ArrayList throws ClassCastException here.
            ArrayList<DynamicBean> datas = (ArrayList<DynamicBean>) result;
            if (datas == null || datas.size() <= 0) {
                UiUtils.showShortToastRes(R.string.no_more_data);
            } else {
                // New items are appended rather than replacing, so earlier pages stay. If the
                // adapter does not exist yet, only the data is updated.
                fragment.mDatas.addAll(datas);
                if (fragment.mAdapter != null) {
                    fragment.mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onFailure(Object data, String msg) {
        fragment.finishSwipe(fragment.mSwipeLayout);
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }
}
