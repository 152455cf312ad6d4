/*
 * Shows a server-fed list of notes with load-more paging only, filtered by a trading status fixed
 * at creation and a request type the user switches in a bottom dialog. onCreate reads the
 * arguments and registers with the host PagerActivity for its button callbacks; onDestroyView
 * unregisters. Every request goes loadData → getBestCollections → HttpManager and returns through
 * onSuccess or onFailure with the tag it was sent with. INIT_DATA replaces the rows and
 * LOADING_MORE appends them. Paging sends the id of the last loaded note as a cursor rather than a
 * page number.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.util2.AppHelper;
import app.me.callback.ExtensionFollowCallback;
import app.me.callback.ExtensionNoteActionListener;
import app.util.AppUtils;
import app.util.UiUtils;
import app.net.request.HttpManager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.me.activity.PagerActivity;
import com.lanberix.huabar.new_version.main.me.adapter.PreciousCollectionsAdapter;
import com.lanberix.huabar.new_version.main.me.interfaces.OnButtonClickedListenerExtension;
import com.lanberix.huabar.new_version.main.me.interfaces.OnFocusClickedListener;
import com.lanberix.huabar.new_version.model.OrderType;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.BottomOrderTypeDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 需要的外部参数
 * 1、subType(1-交易状态为i，其他-交易状态为e)
 * 2、choseCoverOrAvatar
 */
public class MyPreciousCollectionsExtensionFragment extends BaseDataFragmentImpl implements OnFocusClickedListener,
            OnButtonClickedListenerExtension, BottomOrderTypeDialog.OnDataSettledListener  {

    public SwipeToLoadLayout mSwipeLayout;
    public RecyclerView mRecyclerView;
    public PreciousCollectionsAdapter mAdapter;
    public BaseDialog mConfirmDialog;

    /**
     * Request tags echoed back to onSuccess, where INIT_DATA means clear before adding and any
     * other tag means append.
     */
    public final String LOADING_MORE = "loadMore";
    public final String INIT_DATA = "initData";
    public final String TRADING_STATUS_I = "i";
    public final String TRADING_STATUS_E = "e";

    public ArrayList<Note> mDatas = new ArrayList<>();
    public PagerActivity mPagerActivity;
    public int mPageType = 0;
    /**
     * Sent as trading_status; stays "e" unless onCreate finds subType equal to 1.
     */
    public String mCurrentStatus = TRADING_STATUS_E;
    public int isChoseCover = 0;   //是否需要显示选择封面或头像

    /**
     * Built lazily on the first right-button click and reused after that.
     */
    public BottomOrderTypeDialog mOrderDialog;
    //当前请求类型{5-我的珍藏 7-我的约稿}
    public int mCurrentOrderType = 5;
    /**
     * Taken from the host's right button on the first matching onRightButtonClicked. It is set
     * before the dialog can open, so onDataSettled can use it.
     */
    public TextView mTvTopRight;


    @Override
    public void fragmentReloadData() {
        initData();
    }

    @Override
    public View getSubSuccessView() {
        View view = UiUtils.inflateLayout(mActivity, R.layout.layout_recyclerview_with_load_refresh);
        return view;
    }

    @Override
    public void initData() {
        // Cursor 0 asks for the first page; the empty tag matches neither constant, so onSuccess
        // appends instead of clearing when the list view already exists.
        loadData(0, "");
    }

    @Override
    public void initView(View subSuccessView) {
        mSwipeLayout = subSuccessView.findViewById(R.id.swipeToLoadLayout);
        // Only bottom load-more is active, which is why onRefresh does nothing.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView = subSuccessView.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PreciousCollectionsAdapter(mActivity, mDatas);
        mAdapter.setOnFocusClickedListener(MyPreciousCollectionsExtensionFragment.this);
        mAdapter.setChoseCover(isChoseCover);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPagerActivity != null)
            mPagerActivity.unregisterOnButtonClickedListener(MyPreciousCollectionsExtensionFragment.this);
    }

    @Override
    public void onSuccess(Object responses, String tag) {
        // Drops responses that arrive after the fragment has been torn down.
        if (isDestroyed)
            return;
        if (responses != null) {
            ArrayList<Note> list = (ArrayList<Note>) responses;
            // A null swipe layout means initView has not run yet, so the response sets the base
            // fragment's state (EMPTY or SUCCESS) instead of touching the adapter.
            if (mSwipeLayout == null) {
                if (AppHelper.isListEmpty(list))
                    setLoadResult(BaseDataFragment.Result.EMPTY);
                else {
                    mDatas.addAll(list);
                    setLoadResult(BaseDataFragment.Result.SUCCESS);
                }

            } else {
                if (INIT_DATA.equals(tag))
                    mDatas.clear();
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // A null response shows the empty state on the first load. Later it shows a
            // no-more-data toast, and for a type switch (INIT_DATA) the old rows are cleared as
            // well.
            if (mSwipeLayout == null)
                setLoadResult(BaseDataFragment.Result.EMPTY);
            else {
                if (INIT_DATA.equals(tag)) {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                }
                UiUtils.showShortToastRes(R.string.no_more_data);
            }
        }
        // Runs on every path so the load-more indicator always stops.
        finishSwipe(mSwipeLayout);
    }

    @Override
    public void onFailure(Object response, String tag) {
        if (isDestroyed)
            return;
        // Before the list exists a failure shows the error state; after that only a retry toast
        // appears and the current rows stay.
        if (mSwipeLayout == null)
            setLoadResult(BaseDataFragment.Result.ERROR);
        else
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        finishSwipe(mSwipeLayout);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void afterTextChanged(String text) {
    }

    @Override
    public void onScrollBy(int dy) {
    }

    @Override
    public void onConfirmClicked(int dialogType) {
    }
    @Override
    public void onCancelClicked(int dialogType) {
    }

    @Override
    public void onFocusClicked(int position) {
        // The position indexes mDatas directly. Follow type 0 follows right away with action 1,
        // type 1 asks for confirmation first, and any other value does nothing.
        Note noteInfo = mDatas.get(position);
        int type = noteInfo.getAuthorFollowType();
        if (type == 0) {
            actionUser(noteInfo, true, 1);
        } else if (type == 1) {
            // Keeps repeated taps from stacking a second confirmation dialog.
            if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                return;
            }
            mConfirmDialog = UiUtils.showUnfocusRemindDialog(mActivity, noteInfo.getNoteAuthor(), new ExtensionNoteActionListener(this, noteInfo));
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // An empty list has no last note to use as a cursor, so the indicator is stopped and no
        // request is made.
        if (mDatas.size() == 0) {
            finishSwipe(mSwipeLayout);
            return;
        }
        // If the last loaded note has id 812, the next request sends noteid=812.
        loadData(mDatas.get(mDatas.size() - 1).getNoteId(), LOADING_MORE);
    }

    private void loadData(int page, String tag) {
        getBestCollections(MyPreciousCollectionsExtensionFragment.this, page, tag);
    }

    private void getBestCollections(ResultCallback callback, int page, String tag) {
        // jid and vsjid both carry the current user's directory value; reqtype is 5 or 7 and
        // trading_status is "i" or "e".
        HashMap<String, String> map = new HashMap<>();
        map.put("jid", AppHelper.getUserDirectory());
        map.put("vsjid", AppHelper.getUserDirectory());
        map.put("noteid", page + "");
        map.put("reqtype", String.valueOf(mCurrentOrderType));
        map.put("trading_status", mCurrentStatus);
        HttpManager.getInstance().getBestNoteList(callback, map, tag);
    }

    /**
     * The caller's nickname is sent only when following; the action goes out both as an int and as
     * its string form.
     */
    public final void actionUser(Note noteInfo, boolean follow, int action) {
        HttpManager.getInstance().getPersonalNotesByTrading(
                new ExtensionFollowCallback(this, noteInfo), AppUtils.getAccountUsername(),
                noteInfo.getNoteAuthorId(), action, follow ? AppHelper.getNicknameOrUsername() : "", action + "");
    }

    @Override
    public void onPageSelected(int position) {
        // The host delivers callbacks to every registered fragment, so only the one whose subType
        // equals the selected position updates the shared label.
        if (mPageType != position || mTvTopRight == null) return;

        if (mCurrentOrderType == 5)
            mTvTopRight.setText("我的珍藏");
        else
            mTvTopRight.setText("我的约稿");
    }
    @Override
    public void onChangeColumn() {
    }
    @Override
    public void onRightButtonClicked(int position, View view) {
        // Same position filter as onPageSelected; the clicked view is assumed to be a TextView.
        if (mPageType != position) return;
        if (mTvTopRight == null)
            mTvTopRight = (TextView) view;

        showBottomOrderDialog();
    }

    /**
     * 展示底部排序选择弹窗
     */
    private void showBottomOrderDialog() {
        if (mOrderDialog == null) {
            ArrayList<OrderType> orderTypes = new ArrayList<>();
            orderTypes.add(new OrderType(0, "我的珍藏", "1"));
            orderTypes.add(new OrderType(0, "我的约稿", "2"));
            mOrderDialog = new BottomOrderTypeDialog(mActivity, orderTypes) {
                @Override
                public int getContentHeight() {
                    // With the two options this is dpToPx(49) × 2 + dpToPx(54), which is 152 dp in
                    // pixels.
                    return UiUtils.dpToPx(49) * orderTypes.size() + UiUtils.dpToPx(54);
                }
            };
            mOrderDialog.setOnDataSettledListener(this);
            // Called with index 0 only when the dialog is created, not on later openings.
            mOrderDialog.notifyDataSetChanged(0);
        }
        mOrderDialog.show();
    }

    @Override
    public void onDataSettled(int selectedPosition) {
        mOrderDialog.dismiss();
        // Position 0 selects type 5 and any other position selects 7. The adapter learns the type,
        // then the list is reloaded from cursor 0 with INIT_DATA so old rows are replaced.
        if (selectedPosition == 0) {
            mCurrentOrderType = 5;
            mTvTopRight.setText("我的珍藏");
        } else {
            mCurrentOrderType = 7;
            mTvTopRight.setText("我的约稿");
        }
        if (mAdapter != null)
            mAdapter.setCurrentType(mCurrentOrderType);
        loadData(0, INIT_DATA);
    }

    @Override
    public void onSearchClicked(int viewPagerCurrentPosition, String searchText) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt gives 0 when subType is absent. The same value serves as the pager position
            // that filters the host callbacks.
            mPageType = bundle.getInt("subType");
            if (mPageType == 1)
                mCurrentStatus = TRADING_STATUS_I;
            isChoseCover =  bundle.getInt("choseCoverOrAvatar", isChoseCover);
        }

        // Assumes the host activity is a PagerActivity. The null check keeps registration to once
        // per instance, paired with the unregister in onDestroyView.
        if (mPagerActivity == null) {
            mPagerActivity = (PagerActivity) mActivity;
            mPagerActivity.registerOnButtonClickedListener(MyPreciousCollectionsExtensionFragment.this);
        }
    }


}
