/*
 * Shows a staggered grid of trading notes fetched with HttpManager's getTradingList, in one of two
 * page types chosen from the fragment arguments. Each request carries a tag that tells the
 * callbacks what to do with the reply: a null tag is the first load and sets the page state,
 * LOADING_MORE appends a page, and any other tag (ORDER_TYPE_CHANGED) replaces the whole list.
 * initView builds the list and registers with a hosting WorksTradingActivity, whose onOrderSettled
 * calls start a reorder request. mNoteList is the adapter's backing list, so it is changed in
 * place and the adapter is then notified. The previous order type is kept so that a failed reorder
 * can be rolled back.
 */
package com.lanberix.huabar.new_version.main.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util2.AppHelper;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.UiUtils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.home.activity.WorksTradingActivity;
import com.lanberix.huabar.new_version.main.home.adapter.HomeCommonAdapter;
import com.lanberix.huabar.new_version.main.home.adapter.multicolumns.HomeCommonAdapterMulti;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;

import java.util.ArrayList;

public class TradingFragment extends BaseDataFragmentImpl implements WorksTradingActivity.OnOrderSettledListener {

    /**
     * Page type values; TYPE_BEST_COLLECTED is also the default when the arguments have no "type".
     */
    public int TYPE_BEST_COLLECTED = 0;
    public int TYPE_NOTE_TRADING = 1;

    /**
     * Request tags that come back as the tag argument of onSuccess/onFailure; a null tag marks the
     * first load.
     */
    public final String LOADING_MORE = "loadingMore";
    public final String ORDER_TYPE_CHANGED = "orderType";

    public int mCurrentPageType;
    public int mCurrentOrderType = 1;

    /**
     * Order type in force before the latest onOrderSettled, restored when the reorder request
     * fails.
     */
    public int mPreOrderType = 1;
    /**
     * Sent as a decimal string with every request and passed to the adapter when it is built in
     * initView, so a later change here never reaches an adapter that already exists.
     */
    public int mClassId = 0x114;

    public SwipeToLoadLayout mSwipeLayout;
    public RecyclerView mRecyclerView;
    public HomeCommonAdapter mAdapter;

    /**
     * Handed to the adapter as its data, so it is only ever cleared and refilled, never replaced.
     */
    public ArrayList<Note> mNoteList = new ArrayList<>();
    public String mCurrentUserJid;
    public WorksTradingActivity mPagerActivity;

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.fragment_pager);
    }

    public TradingFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the page type keeps its field default of 0.
            mCurrentPageType = bundle.getInt("type", TYPE_BEST_COLLECTED);
        }
        // Page type 0 gets the latest-traded order and the other class id; any other value gets
        // the square order and keeps 0x114.
        if (mCurrentPageType == 0) {
            mCurrentOrderType = HomePageFragment.TRADING_LATEST_TRADED_REQ_TYPE;
            mClassId = 0x123;
        } else {
            mCurrentOrderType = HomePageFragment.TRADING_SQUARE_REQ_TYPE;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so the activity stops calling onOrderSettled
        // once the view is gone.
        if (mPagerActivity != null) {
            mPagerActivity.unregisterOnOrderSettledListener(this);
        }
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // Only load-more is used, which is why onRefresh is empty.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
        ItemSpaceDecoration decoration = new ItemSpaceDecoration(UiUtils.getColumnItemWidth());
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setPadding(UiUtils.getHalfColumnItemWidth(), 0, UiUtils.getHalfColumnItemWidth(), 0);
        // A two-column layout uses HomeCommonAdapter; any other column count uses the multi-column
        // adapter and layout. Both give best-collected notes their own tag background.
        if (UiUtils.getColumnCount() != 2) {
            mAdapter = new HomeCommonAdapterMulti(mActivity, R.layout.item_waterfall_note_new_multi, mNoteList, mClassId) {
                @Override
                public int getNoteTagBackground() {
                    if (mCurrentPageType == TYPE_BEST_COLLECTED) {
                        return R.drawable.icon_bg_note_price1;
                    }
                    return super.getNoteTagBackground();
                }
            };
        } else {
            mAdapter = new HomeCommonAdapter(mActivity, R.layout.item_waterfall_note_new, mNoteList, mClassId) {
                @Override
                public int getNoteTagBackground() {
                    if (mCurrentPageType == TYPE_BEST_COLLECTED) {
                        return R.drawable.icon_bg_note_price1;
                    }
                    return super.getNoteTagBackground();
                }
            };
        }
        mRecyclerView.setAdapter(mAdapter);

        // Order changes only arrive when the host is a WorksTradingActivity.
        if (mActivity instanceof WorksTradingActivity) {
            mPagerActivity = (WorksTradingActivity) mActivity;
            mPagerActivity.registerOnOrderSettledListener(this);
        }
    }

    @Override
    public void initData() {
        mCurrentUserJid = AppHelper.appendAppFolder(AppUtils.getAccountUsername());
        // Zeros with a null tag ask for the first page, and the reply is handled as the first
        // load.
        loadData(0, 0, 0, null);
    }

    private void loadData(int maxnum, int innum, int pagenum, String tag) {
        HttpManager.getInstance()
                .getTradingList(this, mCurrentUserJid, mClassId + "", maxnum, mCurrentOrderType, innum, pagenum, tag);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // An empty list has no last note to page from, so the load-more spinner is just stopped.
        if (mNoteList.size() == 0) {
            finishSwipe(mSwipeLayout);
            return;
        }
        // The last note is the paging cursor: its appreid, num and pagenum become maxnum, innum
        // and pagenum.
        Note note = mNoteList.get(mNoteList.size() - 1);
        loadData(note.getAppreid(), note.getNum(), note.getPagenum(), LOADING_MORE);
    }

    @Override
    public void fragmentReloadData() {
        loadData(0, 0, 0, null);
    }

    @Override
    public void onSuccess(Object obj, String tag) {
        // A reply that arrives after the fragment is destroyed is dropped.
        if (isDestroyed) {
            return;
        }
        // The swipe spinner is stopped on every path below.
        finishSwipe(mSwipeLayout);
        if (obj != null) {
            ArrayList<Note> list = (ArrayList<Note>) obj;
            if (list != null) {
                // First load: an empty reply shows the EMPTY state; otherwise the notes are added
                // and the page shows SUCCESS.
                if (tag == null) {
                    if (list.size() == 0) {
                        setLoadResult(BaseDataFragment.Result.EMPTY);
                    } else {
                        mNoteList.addAll(list);
                        setLoadResult(BaseDataFragment.Result.SUCCESS);
                    }
                } else if (LOADING_MORE.equals(tag)) {
                    if (list.size() == 0) {
                        UiUtils.showShortToastRes(R.string.no_more_data);
                    } else {
                        mNoteList.addAll(list);
                        if (mAdapter != null) {
                            // Only the new range is announced; with 20 notes and 10 new ones, the
                            // size is 30, so start is 20 and rows 20 to 29 are inserted.
                            int start = mNoteList.size() - list.size();
                            mAdapter.notifyItemRangeInserted(start, list.size());
                        }
                    }
                } else {
                    // Reorder reply: jump to the top and swap in the whole new list.
                    if (mRecyclerView != null) {
                        mRecyclerView.scrollToPosition(0);
                    }
                    mNoteList.clear();
                    mNoteList.addAll(list);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        } else {
            // A null reply on the first load shows the ERROR state; on a reorder it also restores
            // the old order type.
            if (tag == null) {
                setLoadResult(BaseDataFragment.Result.ERROR);
            } else if (LOADING_MORE.equals(tag)) {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            } else {
                mCurrentOrderType = mPreOrderType;
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        }
    }

    @Override
    public void onFailure(Object obj, String tag) {
        if (isDestroyed) {
            return;
        }
        finishSwipe(mSwipeLayout);
        // A null tag shows the error page; reorder and paging failures only show a toast.
        if (tag == null) {
            setLoadResult(BaseDataFragment.Result.ERROR);
        } else if (ORDER_TYPE_CHANGED.equals(tag)) {
            //获取数据失败后，恢复原来的排序方式
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            mCurrentOrderType = mPreOrderType;
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onOrderSettled(int type, int currentOrderType) {
        // Ignores events for the other page type and for the order already shown; for example,
        // page type 1 at order X does nothing on (1, X).
        if (mCurrentPageType != type || mCurrentOrderType == currentOrderType) {
            return;
        }
        // The old order is saved before the switch so that both failure paths can restore it.
        mPreOrderType = mCurrentOrderType;
        mCurrentOrderType = currentOrderType;
        // Restarts from the first page with ORDER_TYPE_CHANGED, so a success replaces the list
        // instead of appending to it.
        loadData(0, 0, 0, ORDER_TYPE_CHANGED);
    }

    @Override
    public void onClick(View v) {

    }
}
