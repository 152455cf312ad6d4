/*
 * Shows a paged list of 3D model actions fetched from the server and reports a tapped action's
 * parameters and name to an OnActionClickListener. getRootView builds the view the first time it
 * is asked for. A load-more swipe calls onLoadMore, which clears mCanceled and requests page
 * mPage. onSuccess appends the answer to mActionList, which ActionAdapter reads, and then advances
 * mPage. cancel and reset set mCanceled so that a late answer changes nothing, and reset also
 * rewinds to page 1, so the next successful load replaces the list instead of appending to it.
 */
package com.lanberix.openglnew.draw3DMode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.bean.ModelActionBean;

import java.util.ArrayList;

public class ModelActionPlugin implements OnLoadMoreListener, ResultCallback {

    /**
     * The next page to request. It starts at 1 and grows only after a non-empty page arrives.
     */
    public int mPage = 1;

    public Context mContext;

    public ActionAdapter mAdapter;

    public SwipeToLoadLayout mSwipeLayout;

    public OnActionClickListener mListener;

    /**
     * Backing list for ActionAdapter. It is changed only in onSuccess, which then notifies the
     * adapter.
     */
    public ArrayList<ModelActionBean> mActionList = new ArrayList<>();

    // While set, results of a pending request are ignored
    public boolean mCanceled;

    public View createView() {
        View layout = UiUtils.inflateLayout(mContext, R.layout.layout_list_with_load);
        mSwipeLayout = layout.findViewById(R.id.swipeToLoadLayout);
        // Pull-to-refresh is off, so the load-more gesture is the only thing in this class that
        // starts a load.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        ListView roleList = layout.findViewById(R.id.swipe_target);
        mAdapter = new ActionAdapter();
        roleList.setAdapter(mAdapter);
        roleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    ModelActionBean actionBean = mAdapter.getItem(position);
                    // The action is passed on as its raw float parameters together with its name.
                    float[] action = actionBean.getActionParameter();
                    if (mListener != null) {
                        mListener.onActionClick(action, actionBean.getActionName());
                    }
                }
            }
        });
        return layout;
    }

    public View mRootView;

    /**
     * The action list view, created on the first call.
     */
    public View getRootView() {
        if (mRootView == null) {
            mRootView = createView();
        }
        return mRootView;
    }

    /**
     * Leaving the action tool: a pending answer is ignored and the next load starts at page 1.
     */
    public void reset() {
        cancel();
        mPage = 1;
    }

    public ModelActionPlugin(Context context, OnActionClickListener listener) {
        mContext = context;
        mListener = listener;
        mPage = 1;
    }

    public void loadData() {
        // The page number is sent as a string, together with the user directory as jid.
        ParamMap paramMap = ParamMap.create().add("page", String.valueOf(mPage)).add("jid",
                AppHelper.getUserDirectory());
        // This object is the ResultCallback, so the answer arrives in onSuccess or onFailure.
        ApiClient.getInstance().get3DAction(this, paramMap);
    }

    @Override
    public void onLoadMore() {
        // Clearing the flag first lets this new request's answer through after an earlier cancel.
        mCanceled = false;
        loadData();
    }

    /**
     * The request is not stopped, only its result is ignored. The load-more indicator is stopped.
     */
    public void cancel() {
        mCanceled = true;
        if (mSwipeLayout != null && mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onSuccess(Object result, String message) {
        // A cancelled answer is dropped entirely; cancel has already stopped the indicator.
        if (mCanceled) return;
        if (result != null) {
            ArrayList<ModelActionBean> list = (ArrayList<ModelActionBean>) result;
            // An empty page leaves mPage unchanged, so the next load-more asks for the same page
            // again.
            if (list.size() > 0) {
                // Page 1 replaces the list. For example, after reset with 20 items shown, a page-1
                // answer of 10 clears all 20, adds 10, and sets mPage to 2.
                if (mPage == 1) {
                    if (mActionList.size() > 0) {
                        mActionList.clear();
                    }
                }
                mActionList.addAll(list);
                mAdapter.notifyDataSetChanged();
                mPage++;
            }
        }
        // The indicator stops whether the page had items or not.
        if (mSwipeLayout != null && mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onFailure(Object error, String msg) {
        if (mCanceled) return;
        if (mSwipeLayout != null && mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
    }

    public interface OnActionClickListener {
        void onActionClick(float[] action, String animName);
    }

    class ActionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mActionList.size();
        }

        @Override
        public ModelActionBean getItem(int position) {
            return mActionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and only the text is rebound.
            if (convertView == null) {
                convertView = UiUtils.inflateLayout(mContext, R.layout.item_order_type);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_bottom_order_type);
            ModelActionBean actionBean = getItem(position);
            tv.setText(actionBean.getActionName());
            return convertView;
        }
    }

}
