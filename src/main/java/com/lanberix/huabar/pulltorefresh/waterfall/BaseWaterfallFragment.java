/*
 * Base fragment that builds a pull-to-refresh waterfall list once in onCreate and returns that
 * same view from onCreateView. The list's refresh, load-more and scroll callbacks are forwarded to
 * abstract hooks that subclasses implement. Subclasses call the stop methods when their data
 * arrives, to end the list's loading states and update the refresh time.
 */
package com.lanberix.huabar.pulltorefresh.waterfall;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseFragment;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.solraria.huewu.pla.lib.internal.PLA_AdapterView;
import com.solraria.view.WaterfallXListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseWaterfallFragment extends BaseFragment implements WaterfallXListView.WaterfallIXListViewListener,
        PLA_AdapterView.OnItemClickListener {
    public static final String TAG = "BaseWaterfallFragment";
    /**
     * Subclasses built with the no-argument constructor keep this hot page type.
     */
    public RefreshListView.HuaBarPageType mPageType = RefreshListView.HuaBarPageType.PAGE_TYPE_HOT;
    public WaterfallXListView mWaterFallView = null;
    public BaseAdapter mAdapter = null;

    public View contentView;

    public BaseWaterfallFragment() {
    }

    public BaseWaterfallFragment(RefreshListView.HuaBarPageType pageType) {
        mPageType = pageType;
    }

    private String formatRefreshTime(long time) {
        // A new formatter is made on each call, so no formatter instance is shared; the pattern
        // keeps minutes and drops seconds.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeStr = fmt.format(new Date(time));
        return timeStr;
    }

    private void initWaterfallGrideView(View view) {
        mWaterFallView = (WaterfallXListView) view
                .findViewById(R.id.pullableview);
        mWaterFallView.setPullLoadEnable(true);
        mWaterFallView.setPullRefreshEnable(true);
        mWaterFallView.setXListViewListener(this);
        mWaterFallView.setVerticalScrollBarEnabled(false);
        // A transparent cache hint and selector stop the list from drawing a highlight behind rows
        // while scrolling or pressing.
        mWaterFallView.setCacheColorHint(0x00000000);
        mWaterFallView.setSelector(new ColorDrawable(0x00000000));
        mWaterFallView.setOnItemClickListener(this);
        // Called last, once mWaterFallView is assigned and wired, so a subclass can set mAdapter
        // on it here.
        initRefreshViewAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent so onCreateView can attach it; because it is built in onCreate,
        // the same view and its state are reused each time the fragment's view is recreated.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.water_fall_layout, null);
        initWaterfallGrideView(contentView);
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view is created once in onCreate; detach it from any previous parent before reuse
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onWaterfallLoadMore() {
        onLoadMore();
    }

    @Override
    public void onWaterfallRefresh() {
        onRefresh();
        // The label records when this refresh began, not when its data finished loading.
        mWaterFallView.setRefreshTime(formatRefreshTime(System.currentTimeMillis()));
    }

    @Override
    public void onWaterfallScoll(float y) {
        onScoll(y);
    }

    public abstract void onLoadMore();

    public abstract void onRefresh();

    public abstract void onScoll(float y);

    /**
     * Requires onCreate to have run, because mWaterFallView is used here without the null check
     * the two methods below make.
     */
    public void stopLoadingData() {
        mWaterFallView.stopLoadMore();
        mWaterFallView.stopRefresh();
    }

    public void stopWaterfallLoadMore() {
        // Returns quietly if the list has not been built yet.
        if(mWaterFallView == null) {
            return;
        }
        mWaterFallView.stopLoadMore();
    }

    public void stopWaterfallLoadRefresh() {
        if(mWaterFallView == null) {
            return;
        }
        mWaterFallView.stopRefresh();
        mWaterFallView.setRefreshTime(formatRefreshTime(System.currentTimeMillis()));
    }

    public abstract void initRefreshViewAdapter();
}
