/*
 * Handles the server reply to deleting collected items. The loading dialog is hidden on every
 * reply while the fragment lives. A reply reading "1" removes the given items from the fragment's
 * data, turns off delete mode, and pushes that mode to whichever adapter type is in use and to the
 * bottom bar. It then refreshes the list.
 */
package app.me.callback;

import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.adapter.PreciousCollectionsAdapter;
import com.lanberix.huabar.new_version.main.me.adapter.multi.PreciousCollectionsAdapterMulti;
import com.lanberix.huabar.new_version.main.me.fragment.MyPreciousCollectionsFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

/**
 * 珍藏菜单-删除作品回调
 */
public class PreciousCollectionDeleteCallback implements ResultCallback {

    private final MyPreciousCollectionsFragment fragment;
    /**
     * Items chosen for deletion; unlike the note delete callbacks, this list is not cleared here.
     */
    private final ArrayList items;

    public PreciousCollectionDeleteCallback(MyPreciousCollectionsFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onFailure(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }

        // 隐藏等待弹窗
        fragment.dismissLoadingDialog();

        AppContext.showShortToastRes(R.string.please_ensure_network_connection);
    }

    @Override
    public void onSuccess(Object result, String resultCode) {
        if (fragment.isDestroyed) {
            return;
        }

        //隐藏等待弹窗
        fragment.dismissLoadingDialog();

        if (result == null) {
            AppContext.showShortToastRes(R.string.data_wrong_retry);
        } else if ("1".equals(result.toString())) {
            AppContext.showShortToastRes(R.string.delete_success);
            // Delete mode is cleared first, so the adapter and the bottom bar below both read the
            // new false value.
            fragment.isDeleteMode = false;
            fragment.mDatas.removeAll(items);

            // The adapter must be one of these two types, since anything that is not
            // PreciousCollectionsAdapter is cast to PreciousCollectionsAdapterMulti.
            if (fragment.mAdapter instanceof PreciousCollectionsAdapter) {
                PreciousCollectionsAdapter tempAdapter = (PreciousCollectionsAdapter) fragment.mAdapter;
                tempAdapter.setModeDelete(fragment.isDeleteMode);
            } else {
                PreciousCollectionsAdapterMulti tempAdapter = (PreciousCollectionsAdapterMulti) fragment.mAdapter;
                tempAdapter.setModeDelete(fragment.isDeleteMode);
            }
            fragment.mPagerActivity.setBottomBarVisible(fragment.isDeleteMode);

            //更新
            fragment.mAdapter.notifyDataSetChanged();
        } else {
            AppContext.showShortToastRes(R.string.delete_failed);
        }
    }
}
