/*
 * A generic paged list fragment that puts a caller-supplied adapter into the base pull-to-refresh
 * list and passes refresh, load-more, init and item-click events on to optional listeners. Refresh
 * and load-more go to the RefreshListViewListener with the adapter, list view and jid, and fall
 * back to the base behaviour when no callback is set. setDataSource and both callbacks cast the
 * adapter to HuaBaBaseAdapter, so the adapter given to setAdapter must be one.
 */
package com.lanberix.huabar.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.pulltorefresh.fragment.BaseListPageFragment;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListViewFooter;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListViewHeader;

import java.util.ArrayList;

/**
 * The lint suppression covers the constructor below that takes a page type instead of only the
 * default one.
 */
@SuppressLint("ValidFragment")
public class HuabaListFragment<T> extends BaseListPageFragment {
    public HuabaListFragment() {
    }

    public HuabaListFragment(RefreshListView.HuaBarPageType type) {
        super(type);
    }

    public ArrayList<T> dataSource = new ArrayList<T>();

    @Override
    public void initRefreshViewAdapter() {
        mRefreshListView.setAdapter(mAdapter);
        // Each page holds 20 rows.
        mRefreshListView.setPerPageLimit(20);
    }

    /**
     * Passed unchanged to both refresh and load-more callbacks; stays empty unless setJid is
     * called.
     */
    public String jid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface RefreshListViewListener<T> {
        public void onLoadMore(HuaBaBaseAdapter<T> mAdapter,
                               RefreshListView mRefreshListView, String jid);

        public void onRefresh(HuaBaBaseAdapter<T> mAdapter,
                              RefreshListView mRefreshListView, String jid);
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    public void setDataSource(ArrayList<T> dataSource) {
        // A null or empty list is ignored, so the rows already shown stay in place.
        if (dataSource != null && dataSource.size() != 0) {
            ((HuaBaBaseAdapter) mAdapter).setDataSource(dataSource);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    // Only the listed page types refresh; other types besides attention are ignored
    @Override
    public void onRefresh() {
        if (mPageType == RefreshListView.HuaBarPageType.PAGE_TYPE_MESSAGE_FORUM
                || mPageType == RefreshListView.HuaBarPageType.PAGE_TYPE_MESSAGE_OPUS
                || mPageType == RefreshListView.HuaBarPageType.PAGE_TYPE_MESSAGE_SYSTEM
                || mPageType == RefreshListView.HuaBarPageType.PAGE_TYPE_POST_COLLECT
                || mPageType == RefreshListView.HuaBarPageType.PAGE_TYPE_NOTE_INQUIRY) {
            super.onRefresh();
        } else if (mPageType == RefreshListView.HuaBarPageType.PAGE_TYPE_MESSAGE_ATTENTIAON) {
            if (callback != null) {
                callback.onRefresh((HuaBaBaseAdapter<T>) mAdapter,
                        mRefreshListView, jid);
            } else {
                super.onRefresh();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Unlike refresh, load-more does not check the page type.
        if (callback != null) {
            callback.onLoadMore((HuaBaBaseAdapter<T>) mAdapter,
                    mRefreshListView, jid);
        } else {
            super.onLoadMore();
        }
    }

    public OnInitRefreshListViewListener mListener;

    public interface OnInitRefreshListViewListener {
        public void onInit(RefreshListView listView);
    }

    public void setOnInitListener(OnInitRefreshListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void onInitListView(RefreshListView listView) {
        if (mListener != null) {
            mListener.onInit(listView);
        }

    }

    public AdapterView.OnItemClickListener itemClickListener = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (itemClickListener != null) {
            // Taps on the footer or header rows never reach the listener.
            if (view instanceof RefreshListViewFooter
                    || view instanceof RefreshListViewHeader) {
                return;
            }
            // Shift past the list header row
            position = position > 1 ? position - 1 : 0;
            // For example, position 3 becomes 2, while positions 0 and 1 both become 0.
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public RefreshListViewListener<T> callback;

    /**
     * Setting null restores the base refresh and load-more behaviour.
     */
    public void setRefreshListCallback(RefreshListViewListener<T> callback) {
        this.callback = callback;
    }
}
