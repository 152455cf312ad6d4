/*
 * Loads and shows one ranking board for the rank type given in the fragment arguments, 2 by
 * default, starting at range "week" and today's date. The hosting activity calls onRankChanged on
 * every registered board when the range or date changes. It calls onGoTopClicked when go-top is
 * tapped, and each board acts only for its own rank type. Replies are added to the adapter only
 * when their date and range match the current request, so late replies for an earlier selection
 * are dropped. A scroll listener reports the list position back to the activity, and tapping a row
 * opens a user profile or, for type 3, a note.
 */
package com.lanberix.huabar.new_version.main.home.welsato.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import app.net.request.HttpManager;
import app.util.AppLogger;
import app.util.UiUtils;
import picker.util.CalendarUtils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.main.home.adapter.ContributionBoardListAdapter;
import com.lanberix.huabar.new_version.main.home.welsato.activity.ContributionBoardActivity;
import com.lanberix.huabar.new_version.main.home.welsato.listeners.OnGoTopClickedListener;
import com.lanberix.huabar.new_version.model.WelsaToBean;
import com.lanberix.huabar.new_version.model.WelsaToModel;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class ContributionBoardFragment extends BaseFragmentImpl implements ContributionBoardActivity.OnRankChangedListener,
        AdapterView.OnItemClickListener, ResultCallback, OnGoTopClickedListener {
    /**
     * 1, 2 and 3 are the types handled here; type 3 rows open notes and the others open user
     * profiles.
     */
    public int mRankType = 2;
    public String mRankTime, mRankRange;
    public int currentYear, currentMonth, currentWeek, currentDay;
    public ContributionBoardActivity mBoardActivity;
    public ContributionBoardListAdapter mAdapter;
    public ListView mListView;
    public int mTotalCount;

    /**
     * Shows a loading dialog and requests the rank with the current type, range and date; the
     * reply arrives at onSuccess or onFailure.
     */
    private void loadData() {
        showLoadingDialog(UiUtils.getString2(R.string.loading), true);
        HashMap<String, String> params = new HashMap<>();
        params.put("ranktype", mRankType + "");
        params.put("rankrange", mRankRange);
        params.put("date", mRankTime);
        AppLogger.logError("RANK_RANGE_DAY", mRankType + " | " + mRankRange + " | " + mRankTime);
        HttpManager.getInstance().getRankWithMap(this, params);
    }

    @Override
    public View getSubFragmentView(LayoutInflater mInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_list_with_load);
    }

    @Override
    public void initData() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        currentYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1.
        currentMonth = c.get(Calendar.MONTH) + 1;
        currentWeek = c.get(Calendar.WEEK_OF_MONTH);
        currentDay = c.get(Calendar.DAY_OF_MONTH);
        // The date string joins the year with the month and day, each passed through
        // CalendarUtils.padZero.
        mRankTime = currentYear + CalendarUtils.padZero(currentMonth) + CalendarUtils.padZero(currentDay);
        mRankRange = "week";
        loadData();
    }

    @Override
    public void initView(View rootView) {
        SwipeToLoadLayout mSwipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        // The whole board arrives in one request, so pull-up loading is turned off.
        mSwipeLayout.setLoadMoreEnabled(false);
        mListView = (ListView) rootView.findViewById(R.id.swipe_target);
        mAdapter = new ContributionBoardListAdapter(mRankType);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mBoardActivity = (ContributionBoardActivity) mActivity;
        // Registering lets the activity deliver range and date changes through onRankChanged;
        // onDestroyView removes it again.
        mBoardActivity.registerOnRankChangedListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The second argument to onScrollToBottom is true only when there are more than 10
                // rows, the last visible position is past count minus 5, and the first row is
                // scrolled away. Example: 20 rows, last visible 16 and first visible 3 gives true.
                // In every other case it is false.
                if (mAdapter.getCount() > 10) {
                    if (mListView.getLastVisiblePosition() > mAdapter.getCount() - 5) {
                        if (mListView.getFirstVisiblePosition() == 0) {
                            mBoardActivity.onScrollToBottom(false, false, mRankType);
                        } else {
                            mBoardActivity.onScrollToBottom(false, true, mRankType);
                        }
                    } else {
                        mBoardActivity.onScrollToBottom(false, false, mRankType);
                    }
                } else {
                    mBoardActivity.onScrollToBottom(false, false, mRankType);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rank type must be set here, before initView passes it to the adapter and initData
        // loads.
        mRankType = getArguments().getInt("type", mRankType);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBoardActivity.unregisterOnRankChangedListener(this);
    }

    @Override
    public void onRankChanged(int rankType, String rankRange, String rankTime) {
        // The activity sends changes to every board, and only the board with the matching type
        // reloads.
        if (mRankType != rankType) {
            return;
        }
        mRankTime = rankTime;
        mRankRange = rankRange;
        mRankType = rankType;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens nothing.
        if (position == 0) {
            return;
        }

        if (mRankType != 3) {
            if (mAdapter.getItem(position) != null) {
                Intent intent = new Intent(mActivity, PersonalInfoActivity.class);
                intent.putExtra("jid", mAdapter.getItem(position).getJid());
                intent.putExtra("addfriend", true);
                // Type 1 sends "fromBoard" 2 and type 2 sends 1.
                if (mRankType == 1) {
                    intent.putExtra("fromBoard", 2);
                } else {
                    intent.putExtra("fromBoard", 1);
                }
                mActivity.startActivity(intent);
            }
        } else {
            if (mAdapter.getItem(position) != null) {
                WelsaToBean bean = mAdapter.getItem(position);
                Intent intent1 = new Intent(mActivity, NoteDetailActivity.class);
                intent1.putExtra("noteId", bean.getNoteid());
                intent1.putExtra("jid", bean.getJid());
                mActivity.startActivity(intent1);
            }
        }
    }

    @Override
    public void onSuccess(Object dataObj, String keyword) {
        // The dialog is dismissed before the destroyed check, so it closes even after the view is
        // gone.
        dismissLoadingDialog();
        if (isDestroyed) {
            return;
        }

        if (dataObj != null) {
            WelsaToModel model = (WelsaToModel) dataObj;
            if (model != null) {
                // A reply for a different date or range than the current one is ignored.
                if (!mRankTime.equals(model.getDate()) || !mRankRange.equals(model.getRankrange())) {
                    return;
                }
                ArrayList<WelsaToBean> list = model.getRelist();
                if (list != null) {
                    mAdapter.appendData(list);
                } else {
                    // A missing list is still passed on as an empty list, so appendData is called
                    // on every reply that is kept.
                    mAdapter.appendData(new ArrayList<WelsaToBean>());
                }
            }
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            mAdapter.appendData(new ArrayList<WelsaToBean>());
        }
    }

    @Override
    public void onFailure(Object dataObj, String keyword) {
        dismissLoadingDialog();
        if (isDestroyed) {
            return;
        }

        UiUtils.showShortToastRes(R.string.data_wrong_retry);
        // A failure also gives the adapter an empty list, as with a null reply.
        mAdapter.appendData(new ArrayList<WelsaToBean>());
    }

    @Override
    public void onGoTopClicked(int rankType, int activeIndex) {
        // The activity's active index is compared with the rank type, so only the visible board
        // scrolls.
        if (activeIndex != mRankType) {
            return;
        }
        mListView.smoothScrollToPosition(0);
    }
}
