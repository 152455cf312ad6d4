/*
 * Handles the reply to a typed store tool-list request for TypedToolsFragment. A successful
 * GetSaleCBListResult is appended to mDataList; for tab 0, hot words are read and the list is
 * emptied first. Without a swipe layout, outcomes go through setLoadResult as SUCCESS, EMPTY or
 * ERROR; with one, the swipe refresh is ended instead.
 */
package app.store.tools.typed;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.http.model.GetSaleCBListResult;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.model.StoreTypedTool;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.store.fragments.TypedToolsFragment;

import java.util.List;

public class TypedToolsCallback implements ResultCallback {
	public final TypedToolsFragment fragment;
	public final int tabIndex;
	public final int listType;

	public TypedToolsCallback(TypedToolsFragment fragment, int tabIndex, int listType) {
		this.fragment = fragment;
		this.tabIndex = tabIndex;
		this.listType = listType;
	}

	@Override
    public void onFailure(Object object, String errorMsg) {
        // A destroyed fragment gets no dialog dismissal, toast or state change.
        if (fragment.isDestroyed) {
            return;
        }

        fragment.dismissLoadingDialog();
		UiUtils.showDataErrorToast();
		if (fragment.mSwipeLayout == null) {
			fragment.setLoadResult(BaseDataFragment.Result.ERROR);
		} else {
			fragment.finishSwipe(fragment.mSwipeLayout);
		}
    }

	@Override
    public void onSuccess(Object object, String errorMsg) {
		if (fragment.mActivity == null || fragment.mActivity.isDestroyed()) {
			return;
		}

		// Even after the fragment is destroyed, hot words are still read from the reply as long as
		// the activity is alive.
		if (fragment.isDestroyed) {
			fragment.readHotWord(object, tabIndex);
			return;
		}

		if (object instanceof GetSaleCBListResult) {
			GetSaleCBListResult result = (GetSaleCBListResult) object;
			if (result.getResultcode() == 1) {
				List<StoreTypedTool> relist = result.getRelist();
				if (tabIndex == 0) {
					fragment.readHotWord(object, tabIndex);
					fragment.mDataList.clear();
					if (fragment.mAdapter != null) {
						fragment.mAdapter.notifyDataSetChanged();
					}
				}

				if (AppUtils.isCollectionEmpty(relist)) {
					if (listType == 6 && fragment.isResumed()) {
						UiUtils.showToast("没有查询到商品！");
					}

					if (fragment.mSwipeLayout == null) {
						fragment.setLoadResult(BaseDataFragment.Result.EMPTY);
					}
				} else {
					fragment.mDataList.addAll(relist);
					if (fragment.mAdapter != null) {
						// The inserted range starts at the old size. With 20 rows and 10 new ones,
						// the size becomes 30, so rows 20 to 29 are announced.
						fragment.mAdapter.notifyItemRangeInserted(fragment.mDataList.size() - relist.size(), relist.size());
					} else {
						fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
					}
				}
			} else {
				UiUtils.showToast("获取商品列表失败！");
				if (fragment.mSwipeLayout == null) {
					fragment.setLoadResult(BaseDataFragment.Result.EMPTY);
				}
			}
		} else {
			if (fragment.mSwipeLayout == null) {
				fragment.setLoadResult(BaseDataFragment.Result.ERROR);
			} else {
				UiUtils.showDataErrorToast();
			}
		}

		// Every path past the two early returns reaches this point, so both the swipe refresh and
		// the loading dialog end after any handled reply.
		fragment.finishSwipe(fragment.mSwipeLayout);
		fragment.dismissLoadingDialog();
    }
}
