package manuscript.callbacks;

import app.util2.AppHelper;
import app.db.DbAdapter;
import app.order.message.OrderMessageManager;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.manuscript.fragment.ManuscriptFragment;
import com.lanberix.huabar.new_version.model.ManuscriptServiceBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.LoadingPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a service-list response. reqType is the request type the call was made for, and it is
 * compared with the type shown when the response arrives.
 */
public class ManuscriptServiceResultCallback implements ResultCallback {
    public final ManuscriptFragment fragment;
    public final String reqType;

    public ManuscriptServiceResultCallback(ManuscriptFragment owner, String tag) {
        fragment = owner;
        reqType = tag;
    }

    @Override
    public void onFailure(Object data, String s) {
        // Nothing is touched once the fragment is destroyed.
        if (fragment.isDestroyed) {
            return;
        }
        fragment.dismissLoadingDialog();
        // Without a swipe layout the failure becomes an error page. With one, only a toast is
        // shown and the current list stays.
        if (fragment.mSwipeLayout == null) {
            fragment.setLoadResult(BaseDataFragment.Result.ERROR);
        } else {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        }
        // Every path after the destroyed check ends in finishSwipe, so the refresh or load-more
        // indicator always stops.
        fragment.finishSwipe(fragment.mSwipeLayout);
    }

    @Override
    public void onSuccess(Object data, String s) {
        if (fragment.isDestroyed) {
            return;
        }
        fragment.dismissLoadingDialog();
        // a response for a request type that is no longer shown is ignored
        if (!fragment.mReqType.equalsIgnoreCase(this.reqType)) {
            fragment.finishSwipe(fragment.mSwipeLayout);
            return;
        }
        // data is cast to an ArrayList of ManuscriptServiceBean; any other type throws
        // ClassCastException.
        ArrayList list = (ArrayList) data;
        if (AppHelper.isListEmpty((List) list)) {
            if (fragment.mSwipeLayout != null) {
                // An empty refresh clears the list and shows the empty page. An empty load-more
                // keeps the items and only reports that there is no more data.
                if (fragment.mSwipeLayout.isRefreshing()) {
                    fragment.mList.clear();
                    fragment.mAdapter.notifyDataSetChanged();
                    fragment.setLoadResult(BaseDataFragment.Result.EMPTY);
                } else if (fragment.mSwipeLayout.isLoadingMore()) {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                } else {
                    fragment.mList.clear();
                    fragment.mAdapter.notifyDataSetChanged();
                    fragment.mLoadingPage.mCurrentState = LoadingPage.LoadingResult.EMPTY;
                    fragment.setLoadResult(BaseDataFragment.Result.EMPTY);
                }
            } else {
                fragment.setLoadResult(BaseDataFragment.Result.EMPTY);
            }
        } else {
            // Waiting orders with no stored read status (0 or less) are registered with
            // OrderMessageManager and stored as 0. Each bean keeps the value read before the
            // insert, so the comparator ranks it first.
            for (int i = 0; i < list.size(); ++i) {
                if ("wait".equals(((ManuscriptServiceBean) list.get(i)).getOrderStatus())) {
                    String str = ((ManuscriptServiceBean) list.get(i)).getOrderId();
                    int readStatus = DbAdapter.getInstance(UiUtils.getAppContext()).getOrderStatus(str);
                    if (readStatus <= 0) {
                        OrderMessageManager.getInstance().addOrderId(str);
                        DbAdapter.getInstance(UiUtils.getAppContext()).insertOrderMapping(str, 0);
                    }
                    ((ManuscriptServiceBean) list.get(i)).setReadStatus(readStatus);
                }
            }
            if (fragment.mSwipeLayout != null) {
                fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
                // The list is replaced on pull-to-refresh or when the last item is from page 1;
                // otherwise the page is appended.
                if (fragment.mSwipeLayout.isRefreshing() || ((ManuscriptServiceBean) list.get(list.size() - 1)).getPage() == 1) {
                    fragment.mList.clear();
                }
                fragment.mList.addAll(list);
                fragment.sortList();
                fragment.mAdapter.notifyDataSetChanged();
            } else {
                fragment.mList.addAll(list);
                fragment.sortList();
                fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
            }
        }
        fragment.finishSwipe(fragment.mSwipeLayout);
    }
}
