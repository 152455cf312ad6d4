/*
 * Shows a ranked list of notes split into numbered stages. It fetches one page at a time from
 * HttpManager.getRankNotes, using the action type taken from the "subType" argument. The first
 * load goes through MasterListCallback, pull-to-refresh through MasterRefreshCallback and
 * load-more through MasterAppendCallback, each built with this fragment. A stage picked from the
 * popup menu comes back to this fragment's own onSuccess, which replaces the list. Pages and
 * stages are tied by page = mTotalStage - stage, and page -1 requests the final ranking. mList and
 * mEachStageInfos are shared with BoardMasterOriginalAdapter, so they are changed in place and
 * never reassigned.
 */
package com.lanberix.huabar.new_version.main.home.welsato.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.apply.TextPair;
import app.apply.EventBusHelper;
import app.net.request.HttpManager;
import app.util.StatusBarUtil;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;
import welsato.callback.MasterListCallback;
import welsato.callback.MasterAppendCallback;
import welsato.callback.MasterRefreshCallback;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.home.welsato.adapter.BoardMasterOriginalAdapter;
import com.lanberix.huabar.new_version.main.me.activity.PagerActivity;
import com.lanberix.huabar.new_version.main.me.interfaces.OnButtonClickedListener;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.ThreadMode;

public class BoardMasterOriginalFragment extends BaseDataFragmentImpl
        implements OnButtonClickedListener {
    /**
     * In this mode onRefresh treats note number -1 as the top of the list, and the stage popup is
     * tied to pager page 0.
     */
    public final int ACTION_MASTER = 3;
    /**
     * Sent as the action to getRankNotes; onCreate replaces it with the "subType" argument when
     * one is given.
     */
    public int mActionInfo = ACTION_MASTER;
    public SwipeToLoadLayout mSwipeLayout;
    public ListView mListView;
    public String mCurrentUserJid;
    public ArrayList<Note> mList = new ArrayList<>();
    public BoardMasterOriginalAdapter mAdapter;
    public PopupWindow mPlatePop;
    /**
     * Highest stage number; page indexes are derived from it, and the popup shows mTotalStage + 1
     * rows.
     */
    public int mTotalStage = 0;
    public SwitchAdapter mPopAdapter;
    /**
     * Popup row chosen last; SwitchAdapter highlights it.
     */
    public int mPopClickedPosition;
    /**
     * Keyed by stage number and shared with the adapter; onSuccess resets it to a single entry
     * covering the whole list.
     */
    public SparseArray<StageInfo> mEachStageInfos = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to ACTION_MASTER when the bundle has no "subType" key.
            mActionInfo = bundle.getInt("subType", mActionInfo);
        }
        // Matched by the unregister in onDestroy, so remark events reach the fragment for its
        // whole lifetime, even while its view is gone.
        EventBusHelper.register(this);
    }

    @Override
    public void fragmentReloadData() {
        getWelsaToData();
    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_list_with_load_refresh);
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // The fragment listens for both gestures; onRefresh and onLoadMore below work out which
        // page to request.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mListView = (ListView) view.findViewById(R.id.swipe_target);
        mListView.setScrollingCacheEnabled(false);
        // The adapter receives the same list and SparseArray objects, so later changes to mList or
        // mEachStageInfos must be made in place for it to see them.
        mAdapter = new BoardMasterOriginalAdapter(mActivity, mList, mEachStageInfos);
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);
        // Paired with the unregister in onDestroyView; the pager forwards its right-button taps to
        // onRightButtonClicked.
        if (mActivity instanceof PagerActivity) {
            ((PagerActivity) mActivity).registerOnButtonClickedListener(this);
        }
    }

    @Override
    public void initData() {
        // Must be read before the first request, because getRankNoteMaster sends it.
        mCurrentUserJid = AppUtils.getAccountUsername();
        getWelsaToData();
    }

    private void getWelsaToData() {
        getRankNoteMaster(new MasterListCallback(this), 0, null);
    }

    /**
     * The fourth argument is fixed at 0; page is -1 for the final ranking, or a stage offset
     * computed by the caller.
     */
    private void getRankNoteMaster(ResultCallback resultCallback, int page, String time) {
        HttpManager.getInstance().getRankNotes(resultCallback, mCurrentUserJid,
                mActionInfo, page, 0, time);
    }

    @Override
    public void onRefresh() {
        // Set before any early return; while it is set, the popup click handler refuses new
        // selections.
        isRefresh = true;
        if (mList.size() < 1) {
            stopSwipe(mSwipeLayout);
            return;
        }
        // Refresh goes one stage up from the first row. Example: with mTotalStage 5 and first note
        // number 3, page = 5 - (3 + 1) = 1, which is stage 4.
        int stage = mList.get(0).getNoteNumber();
        int currentPage = -1;
        if (mActionInfo == ACTION_MASTER) {
            // In master mode, note number -1 marks the final ranking, which is above every stage,
            // so nothing newer exists.
            if (stage == -1) {
                UiUtils.showShortToastRes(R.string.no_more_data);
                stopSwipe(mSwipeLayout);
                return;
            }
            // When the first row is already stage mTotalStage, currentPage stays -1 and the final
            // ranking is requested.
            if (stage != mTotalStage) {
                currentPage = mTotalStage - (stage + 1);
            }
        } else {
            // Outside master mode the top stage is the end, because there is no final-ranking
            // page.
            if (stage == mTotalStage) {
                UiUtils.showShortToastRes(R.string.no_more_data);
                stopSwipe(mSwipeLayout);
                return;
            }
            currentPage = mTotalStage - (stage + 1);
        }
        getRankNoteMaster(new MasterRefreshCallback(this), currentPage, null);
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        if (mList.size() < 1) {
            stopSwipe(mSwipeLayout);
            return;
        }
        // Load-more goes one stage down from the last row. Example: with mTotalStage 5 and last
        // note number 3, page = 5 - (3 - 1) = 3, which is stage 2.
        int stage = mList.get(mList.size() - 1).getNoteNumber();
        int currentPage;
        // After the final ranking (-1) comes page 0, which is stage mTotalStage.
        if (stage == -1) {
            currentPage = 0;
        } else if (stage < 2) {
            stopSwipe(mSwipeLayout);
            UiUtils.showShortToastRes(R.string.no_more_data);
            return;
        } else {
            currentPage = mTotalStage - (stage - 1);
        }
        getRankNoteMaster(new MasterAppendCallback(this), currentPage, null);
    }

    /**
     * Supplies the rows of the stage popup. Row 0 is the final ranking and row p is stage
     * mTotalStage + 1 - p, so with mTotalStage 3 the rows read final, 3, 2, 1.
     */
    class SwitchAdapter extends BaseAdapter {
        public LayoutInflater labelSwitchInflater;

        public SwitchAdapter() {
            labelSwitchInflater = LayoutInflater.from(mActivity);
        }

        @Override
        public int getCount() {
            return mTotalStage + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            LinearLayout switchItem = (LinearLayout) labelSwitchInflater.inflate(R.layout.label_switch_item, null);
            TextView text = (TextView) switchItem.findViewById(R.id.label_switch_item_text);
            if (position == 0) {
                text.setText(R.string.final_ranked);
            } else {
                // getCount() - position equals mTotalStage + 1 - position, which is the stage that
                // a click on this row requests as page position - 1.
                text.setText(getString(R.string.stage_str, (getCount() - position)));
            }
            // Only the row stored by the click handler is coloured; onRightButtonClicked calls
            // notifyDataSetChanged so a reopened popup shows the latest choice.
            if (position == mPopClickedPosition) {
                text.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
            } else {
                text.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            return switchItem;
        }

    }

    @Override
    public void onRightButtonClicked(int pageIndex, View view) {
        // The popup belongs to pager page 0 in master mode and to page 1 otherwise; other
        // combinations are ignored. The popup and its adapter are built on first use and reused
        // afterwards.
        if (pageIndex == 0 && mActionInfo == ACTION_MASTER) {
            if (mPlatePop != null && mPopAdapter != null) {
                showPop(view);
                mPopAdapter.notifyDataSetChanged();
            } else {
                initPlatePopWindow();
                showPop(view);
            }
        } else if (pageIndex == 1 && mActionInfo != ACTION_MASTER) {
            if (mPlatePop != null && mPopAdapter != null) {
                showPop(view);
                mPopAdapter.notifyDataSetChanged();
            } else {
                initPlatePopWindow();
                showPop(view);
            }
        }

    }

    @Override
    public void onClick(View v) {

    }

    private void initPlatePopWindow() {
        LinearLayout platePopView = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.plate_pop, null);
        // Focusable window, one third of the screen wide and two thirds tall.
        mPlatePop = new PopupWindow(platePopView, UiUtils.getScreenWidth() / 3, UiUtils.getScreenHeight() * 2 / 3, true);
        final ListView listView = (ListView) platePopView.findViewById(R.id.platelist);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mPlatePop.dismiss();
                // While a refresh or load-more is running, the choice is refused with a toast and
                // the popup simply closes.
                if (!isRefresh && !isLoadMore) {
                    mPopClickedPosition = position;
                    listView.setSelection(0);
                    // Passes this fragment as the callback, so onSuccess replaces the list. Row 0
                    // asks for page -1 (final ranking) and row p for page p - 1.
                    getRankNoteMaster(BoardMasterOriginalFragment.this, position - 1, null);
                } else {
                    UiUtils.showShortToastRes(R.string.data_updating);
                }
            }
        });
        mPopAdapter = new SwitchAdapter();
        listView.setAdapter(mPopAdapter);
        // The background drawable is set together with outside-touchable so that touches outside
        // the popup close it.
        mPlatePop.setBackgroundDrawable(new ColorDrawable());
        mPlatePop.setOutsideTouchable(true);
    }

    private void showPop(View view) {
        // When the pref is missing, fullscreen is assumed and only the 44dp title bar is skipped;
        // otherwise the status bar height is added as well.
        boolean ifFullscreen = SettingsPrefs.getBooleanPref("if_fullscreen", true);
        int yOffset = UiUtils.getDimenPx(R.dimen.new_dimen_44dp);
        if (!ifFullscreen) {
            int titleHeight = UiUtils.getDimenPx(R.dimen.new_dimen_44dp);
            yOffset = titleHeight + StatusBarUtil.getStatusBarHeight();
        }
        // Anchored at the top-right of the window that holds view, 3dp in from the right edge.
        mPlatePop.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 
                UiUtils.dpToPx(3), yOffset);
    }

    /**
     * Handles the response to a popup stage choice by replacing the whole list instead of
     * appending to it.
     */
    @Override
    public void onSuccess(Object object, String servertime) {
        if (isDestroyed) {
            return;
        }
        stopSwipe(mSwipeLayout);
        if (object != null) {
            ArrayList<Note> list = (ArrayList<Note>) object;
            if (!AppHelper.isListEmpty(list)) {
                // The stage is read from the last element before any reversal; when it is the top
                // stage, the list is reversed so stage mTotalStage comes first.
                int stage = list.get(list.size() - 1).getNoteNumber();
                if (stage == mTotalStage) {
                    Collections.reverse(list);
                }
                mList.clear();
                mList.addAll(list);
                mEachStageInfos.clear();
                // One StageInfo spans the whole new list; for example, 20 notes give count 20,
                // start 0, end 19.
                StageInfo stageInfo = new StageInfo(list.size(), 0, list.size() - 1);
                mEachStageInfos.put(stage, stageInfo);
                // Setting the adapter again, instead of just notifying it, redraws the list from
                // its first row.
                mListView.setAdapter(mAdapter);
            } else {
                UiUtils.showShortToastRes(R.string.no_more_data);
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onFailure(Object object, String errorMsg) {
        // Responses that arrive after the fragment is destroyed are dropped.
        if (isDestroyed) {
            return;
        }
        stopSwipe(mSwipeLayout);
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEventAddRemark(TextPair textPair) {
        if (isDestroyed) {
            return;
        }
        if (!AppHelper.isListEmpty(mList)) {
            for (Note note : mList) {
                // textPair.first is the author id and textPair.second the new remark; because of
                // the break, only the first matching note is updated.
                if (textPair.first.equals(note.getNoteAuthorId())) {
                    note.getUserAuthorExtras().setUserRemark(textPair.second);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from initView, so the pager stops calling this fragment once its
        // views are gone.
        if (mActivity instanceof PagerActivity) {
            ((PagerActivity) mActivity).unregisterOnButtonClickedListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onConfirmClicked(int pageIndex) {

    }

    @Override
    public void onCancelClicked(int pageIndex) {

    }

    // Item count and index range of one stage within the list
    public class StageInfo {
        public int start;
        /**
         * Inclusive index of the stage's last row.
         */
        public int end;
        public int count;

        /**
         * The arguments come in the order count, start, end, which differs from the field order.
         */
        public StageInfo(int count, int start, int end) {
            this.count = count;
            this.start = start;
            this.end = end;
        }
    }
}
