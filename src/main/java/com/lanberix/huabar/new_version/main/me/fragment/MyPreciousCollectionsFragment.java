/*
 * Shows the signed-in user's notes in one tab of a pager, either bought or on sale according to
 * the trading status, as a single-column list or a staggered grid depending on the column count.
 * Loads come back through onSuccess and onFailure with a loadType tag, and that tag decides
 * whether the results replace the list or are appended to it. The hosting PagerActivity passes on
 * search, cancel, confirm, right-button and page-selection events, and each handler first compares
 * the event's type with mPageType. The isSearching flag blocks overlapping searches, and a local
 * broadcast receiver and an EventBus subscriber update notes in place.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.apply.TextPair;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.me.callback.PreciousCollectionDeleteCallback;
import app.me.callback.PreciousFollowCallback;
import app.me.callback.PreciousNoteActionListener;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImplEx;
import com.lanberix.huabar.new_version.main.me.activity.PagerActivity;
import com.lanberix.huabar.new_version.main.me.activity.PreciousCollectionsPreviewActivity;
import com.lanberix.huabar.new_version.main.me.adapter.PreciousCollectionsAdapter;
import com.lanberix.huabar.new_version.main.me.adapter.multi.PreciousCollectionsAdapterMulti;
import com.lanberix.huabar.new_version.main.me.interfaces.OnButtonClickedListenerExtension;
import com.lanberix.huabar.new_version.main.me.interfaces.OnFocusClickedListener;
import com.lanberix.huabar.new_version.model.OrderType;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.BottomOrderTypeDialog;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;
import com.lanberix.huabar.ui.ImageClipActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPreciousCollectionsFragment extends BaseDataFragmentImplEx implements OnFocusClickedListener,
        OnButtonClickedListenerExtension, BottomOrderTypeDialog.OnDataSettledListener {
    /**
     * Tags sent with each request and handed back to onSuccess; only INIT_DATA clears the list
     * before adding results, and any other tag, including an empty string, appends.
     */
    public final String LOADING_MORE = "loadMore";
    public final String INIT_DATA = "initData";
    /**
     * Sent as trading_status in both list and search requests; onCreate picks "i" when the subType
     * argument is 1, otherwise "e" stays.
     */
    public final String TRADING_STATUS_I = "i";
    public final String TRADING_STATUS_E = "e";

    /**
     * Handed to each adapter when it is built and read in onClick to choose between clipping a
     * thumbnail and opening the note.
     */
    public int isChoseCover;//0 正常 1 选择封面 2 选择头像
    public boolean isDeleteMode;
    /**
     * Set in search and cleared at the end of both onSuccess and onFailure, whichever request
     * finished.
     */
    public boolean isSearching;//正在查询，防止异步同时操作造成数据紊乱
    public BaseDialog mConfirmDialog;
    public String mCurrentKeyword;
    /**
     * Updated on every text change but only copied into mCurrentKeyword, and searched, when
     * onPageSelected runs.
     */
    public String mTempKeyword;   //临时记录关键词
    /**
     * The same list object is given to the adapter, so every change here must be followed by a
     * notify call on mAdapter.
     */
    public ArrayList<Note> mDatas = new ArrayList<>();
    public int mCurrentOrderType = 5; //5 精品收藏 7 我的稿件

    public RecyclerView mRecyclerView;
    /**
     * Holds either a PreciousCollectionsAdapter or a PreciousCollectionsAdapterMulti; code that
     * sets modes checks with instanceof before casting.
     */
    public RecyclerView.Adapter mAdapter;
    public SwipeToLoadLayout mSwipeLayout;
    public ItemSpaceDecoration mDecoration;

    /**
     * Registered when the tab becomes visible and unregistered when it is hidden or its view is
     * destroyed.
     */
    public NoteAgentResettingReceiver mAgentResettingReceiver;
    public TextView mTvTopRight;
    public BottomOrderTypeDialog mOrderDialog;

    /**
     * Every PagerActivity callback compares its type argument with this value, so only the
     * fragment for the matching tab reacts.
     */
    public int mPageType = 0;  //0已购 1 出售
    public String mCurrentStatus = TRADING_STATUS_E;//e已购 i出售
    public PagerActivity mPagerActivity;

    /**
     * A column count of 2 gets the single-column adapter and any other count gets the multi
     * adapter; both receive the current cover, delete and order-type state, so rebuilding after a
     * column change keeps the mode.
     */
    private RecyclerView.Adapter getAdapter() {
        if (UiUtils.getColumnCount() == 2) {
            PreciousCollectionsAdapter mAdapter = new PreciousCollectionsAdapter(mActivity, mDatas);
            mAdapter.setChoseCover(isChoseCover);
            mAdapter.setModeDelete(isDeleteMode);
            mAdapter.setCurrentType(mCurrentOrderType);
            mAdapter.setOnFocusClickedListener(this);
            return mAdapter;
        } else {
            PreciousCollectionsAdapterMulti mAdapter = new PreciousCollectionsAdapterMulti(mActivity,
                    R.layout.item_waterfall_note_new_multi, mDatas, 0);
            mAdapter.setChoseCover(isChoseCover);
            mAdapter.setModeDelete(isDeleteMode);
            mAdapter.setCurrentType(mCurrentOrderType);
            mAdapter.setClickListener(this);
            return mAdapter;
        }
    }

    /**
     * A count of 2 maps to a one-column vertical LinearLayoutManager, and any other count to a
     * staggered grid with that many spans, for example 3 gives three columns.
     */
    private RecyclerView.LayoutManager getDynamicallyStaggeredManager() {
        int columns = UiUtils.getColumnCount();
        if (columns == 2) {
            return new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        } else {
            return new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        }
    }

    /**
     * Removing the old decoration first keeps column switches from stacking spacing; the list
     * layout uses no spacing, while the grid gets spacingMedium between items plus half of it, by
     * integer division, as left and right padding.
     */
    private void changeRecyclerViewProperties() {
        if (mDecoration != null) {
            mRecyclerView.removeItemDecoration(mDecoration);
        }
        int spacing = UiUtils.getColumnCount() == 2 ? 0 : AppConstants.spacingMedium;
        mDecoration = new ItemSpaceDecoration(spacing);
        mRecyclerView.addItemDecoration(mDecoration);
        int padding = spacing / 2;
        mRecyclerView.setPadding(padding, 0, padding, 0);
    }

    @Override
    public void initData() {
        if (!AppHelper.isBlank(mCurrentKeyword)) {
            search(mCurrentKeyword, 1, INIT_DATA);
        } else {
            loadData(0, "");
        }
    }

    @Override
    public void fragmentReloadData() {
        initData();
    }

    @Override
    public View getSubSuccessView() {
        // The inflated layout must contain swipeToLoadLayout and swipe_target, which initView
        // looks up.
        return UiUtils.inflateLayout(mActivity, R.layout.layout_recyclerview_with_load_refresh);
    }

    @Override
    public int getEmptyImageResId() {
        return mCurrentOrderType == 7 ?
                R.drawable.icon_my_manuscript_empty :
                R.drawable.icon_my_collections_empty;
    }

    @Override
    public CharSequence getEmptyText() {
        return UiUtils.getString(mCurrentOrderType == 7 ?
                R.string.tip_empty_my_manuscript_remind :
                R.string.tip_empty_best_collections_remind);
    }

    @Override
    public void initView(View mRootView) {
        mSwipeLayout = (SwipeToLoadLayout) mRootView.findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(getDynamicallyStaggeredManager());
        mRecyclerView.setAdapter(mAdapter = getAdapter());
        mSwipeLayout.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_F5F5F5));
        changeRecyclerViewProperties();
    }

    /**
     * Left empty because refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (mDatas.size() == 0) {
            finishSwipe(mSwipeLayout);
            return;
        }
        int noteID = mDatas.get(mDatas.size() - 1).getNoteId();
        if (AppHelper.isBlank(mCurrentKeyword)) {
            loadData(noteID, LOADING_MORE);
        } else {
            int pagenum = mDatas.get(mDatas.size() - 1).getPagenum();
            search(mCurrentKeyword, ++pagenum, LOADING_MORE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only thumbnail clicks are handled; the adapter is expected to put the Note in the view's
        // tag, and a missing tag is ignored.
        if (v.getId() == R.id.iv_waterfall_item) {
            if (v.getTag() == null) {
                return;
            }
            Note note = (Note) v.getTag();
            // Cover mode 1 opens the clipper for the thumbnail, and mode 2 does the same but asks
            // for a circular clip.
            if (isChoseCover == 1) {
                Intent intentClip = new Intent(mActivity, ImageClipActivity.class);
                intentClip.putExtra("url", note.getNailPath());
                mActivity.startActivity(intentClip);
            } else if (isChoseCover == 2) {
                Intent intentClip = new Intent(mActivity, ImageClipActivity.class);
                intentClip.putExtra("url", note.getNailPath());
                intentClip.putExtra("isClipCircle", true);
                mActivity.startActivity(intentClip);
            } else {
                Intent intentDetail;
                // The list layout opens a single note's detail; the grid opens a preview with the
                // whole list and the clicked index, which indexOf finds as the first note equal to
                // this one.
                if (UiUtils.getColumnCount() == 2) {
                    intentDetail = new Intent(mActivity, NoteDetailActivity.class);
                    intentDetail.putExtra("come_from", mActivity.getClass().getSimpleName());
                    intentDetail.putExtra("noteId", note.getNoteId());
                    intentDetail.putExtra("jid", note.getNoteAuthorId());
                    intentDetail.putExtra("noteType", note.getNoteType());
                } else {
                    intentDetail = new Intent(mActivity, PreciousCollectionsPreviewActivity.class);
                    intentDetail.putExtra("data", mDatas);
                    intentDetail.putExtra("key", mDatas.indexOf(note));
                    intentDetail.putExtra("type", mCurrentOrderType);
                    intentDetail.putExtra("status", mCurrentStatus);
                }
                mActivity.startActivity(intentDetail);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (mAgentResettingReceiver == null) {
                mAgentResettingReceiver = new NoteAgentResettingReceiver();
            }
            IntentFilter filter = new IntentFilter("com.lanberix.huabar.actionResettingNoteInfo");
            LocalBroadcastManager.getInstance(UiUtils.getAppContext()).registerReceiver(mAgentResettingReceiver, filter);
        } else {
            if (null != mAgentResettingReceiver) {
                LocalBroadcastManager.getInstance(UiUtils.getAppContext()).unregisterReceiver(mAgentResettingReceiver);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddRemark(TextPair event) {
        if (isDestroyed) return;
        if (AppHelper.isListEmpty(mDatas))
            return;
        for (Note note : mDatas) {
            if (event.first.equals(note.getNoteAuthorId())) {
                note.getUserExtras(0).setUserRemark(event.second);
            }
        }
    }

    /**
     * Applies note edits broadcast elsewhere in the app to the loaded copy of that note.
     */
    private class NoteAgentResettingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.lanberix.huabar.actionResettingNoteInfo".equals(action)) {
                // A price extra of -1, which is also the default when the extra is absent, leaves
                // that field unchanged; isauthorization is always written and becomes false when
                // absent, and whocansee is written only when present.
                int noteId = intent.getIntExtra("noteid", 0);
                int coin = intent.getIntExtra("tradingCoin", -1);
                int playCoin = intent.getIntExtra("playCoin", -1);
                int downloadCoin = intent.getIntExtra("downloadCoin", -1);
                boolean isAuthorization = intent.getBooleanExtra("isauthorization", false);
                String scope = intent.getStringExtra("whocansee");
                for (int i = 0; i < mDatas.size(); i++) {
                    if (noteId == mDatas.get(i).getNoteId()) {
                        if (coin != -1) {
                            mDatas.get(i).setTradingHuabaCoin(coin);
                        }
                        if (playCoin != -1) {
                            mDatas.get(i).setPlayCoin(playCoin);
                        }
                        if (downloadCoin != -1) {
                            mDatas.get(i).setDownloadCoin(downloadCoin);
                        }
                        mDatas.get(i).setIsauthorization(isAuthorization);
                        if (scope != null) {
                            mDatas.get(i).setWhoCanSee(scope);
                        }
                        // Only the changed row is rebound, and the loop stops at the first note
                        // with a matching id.
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    private void loadData(int noteid, String loadType) {
        // The fragment itself is the callback, so results land in onSuccess and onFailure.
        getBestCollections(this, noteid, loadType);
    }

    private void getBestCollections(ResultCallback callback, int noteid, String loadType) {
        HashMap<String, String> map = new HashMap<>();
        // Both jid and vsjid are the current user's id; noteid 0 asks for the first page, and
        // later calls pass the last loaded id.
        map.put("jid", AppHelper.getUserDirectory());
        map.put("vsjid", AppHelper.getUserDirectory());
        map.put("noteid", noteid + "");
        map.put("reqtype", String.valueOf(mCurrentOrderType));
        map.put("trading_status", mCurrentStatus);

        HttpManager.getInstance().getCollectionList(callback, map, loadType);
    }

    @Override
    public void onSuccess(Object object, String loadType) {
        if (isDestroyed) return;
        finishSwipe(mSwipeLayout);
        if (object != null) {
            ArrayList<Note> mResult = (ArrayList<Note>) object;
            if (null == mSwipeLayout) {
                if (AppHelper.isListEmpty(mResult))
                    setLoadResult(BaseDataFragment.Result.EMPTY);
                else {
                    mDatas.addAll(mResult);
                    setLoadResult(BaseDataFragment.Result.SUCCESS);
                }
            } else {
                // A fresh load scrolls to the top, replaces the list and redraws it all, and shows
                // a toast only if a search came back empty.
                if (INIT_DATA.equals(loadType)) {
                    if (null != mRecyclerView) {
                        mRecyclerView.scrollToPosition(0);
                    }
                    mDatas.clear();
                    mDatas.addAll(mResult);
                    mAdapter.notifyDataSetChanged();
                    if (isSearching && AppHelper.isListEmpty(mResult)) {
                        UiUtils.showShortToastRes(R.string.no_search_found);
                    }
                } else {
                    mDatas.addAll(mResult);
                    // Appends are announced as a range: with 20 notes and 10 new ones, the insert
                    // starts at 20 and covers 10 items.
                    mAdapter.notifyItemRangeInserted(mDatas.size() - mResult.size(), mResult.size());
                }
            }
        } else {
            if (null == mSwipeLayout) {
                setLoadResult(BaseDataFragment.Result.EMPTY);
            } else {
                // A null result after the view exists means the server had nothing more, so only a
                // toast is shown.
                UiUtils.showShortToastRes(R.string.no_more_data);
            }
        }
        isSearching = false;
        dismissLoadingDialog();
    }

    @Override
    public void onFailure(Object obj, String msg) {
        if (isDestroyed) return;
        finishSwipe(mSwipeLayout);
        if (null == mSwipeLayout) {
            setLoadResult(BaseDataFragment.Result.ERROR);
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
        isSearching = false;
        dismissLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        // Setting the receiver to null lets setUserVisibleHint build a new one when the view is
        // recreated.
        super.onDestroyView();
        if (mAgentResettingReceiver != null) {
            LocalBroadcastManager.getInstance(UiUtils.getAppContext()).unregisterReceiver(mAgentResettingReceiver);
        }
        mAgentResettingReceiver = null;
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate so the activity stops sending button events to
        // a destroyed fragment.
        super.onDestroy();
        if (mPagerActivity != null) {
            mPagerActivity.unregisterOnButtonClickedListener(this);
        }
    }

    @Override
    public void onChangeColumn() {
        if (null == mRecyclerView) {
            return;
        }
        mRecyclerView.setLayoutManager(getDynamicallyStaggeredManager());
        mRecyclerView.setAdapter(mAdapter = getAdapter());
        changeRecyclerViewProperties();
    }

    @Override
    public void onSearchClicked(int type, String keyword) {
        if (mPageType != type) return;
        if (isDeleteMode) return;
        search(keyword, 1, INIT_DATA);
    }

    @Override
    public void onCancelClicked(int type) {
        if (mPageType != type) return;
        if (isDeleteMode) {
            isDeleteMode = false;
            if (mAdapter instanceof PreciousCollectionsAdapter) {
                ((PreciousCollectionsAdapter) mAdapter).setModeDelete(isDeleteMode);
            } else {
                ((PreciousCollectionsAdapterMulti) mAdapter).setModeDelete(isDeleteMode);
            }
            mAdapter.notifyDataSetChanged();
            mPagerActivity.setBottomBarVisible(isDeleteMode);
            if (!AppHelper.isListEmpty(mDatas)) {
                for (Note note : mDatas) {
                    note.setChecked(false);
                }
            }
        } else {
            mCurrentKeyword = null;
            if (isSearching) return;
            loadData(0, INIT_DATA);
        }
    }

    @Override
    public void onConfirmClicked(int type) {
        if (mPageType != type)
            return;
        if (!isDeleteMode)
            return;
        if (AppHelper.isListEmpty(mDatas)) {
            UiUtils.showShortToastRes(R.string.no_deletable_note);
            return;
        }

        ArrayList<String> mDeleteList = new ArrayList<>();
        ArrayList<Note> notes = new ArrayList<>();
        for (Note note : mDatas) {
            if (note.isChecked()) {
                mDeleteList.add(note.getNoteId() + "");
                notes.add(note);
            }
        }
        if (AppHelper.isListEmpty(mDeleteList)) {
            UiUtils.showShortToastRes(R.string.one_page_note_not_null);
            return;
        }
        // The loading dialog is not cancellable while the delete runs.
        showLoadingDialog(UiUtils.getString(R.string.deleting_data), false);
        deleteNotes(notes, mDeleteList);
    }

    private void deleteNotes(ArrayList<Note> deleteList, ArrayList<String> deleteNoteIds) {
        ParamMap paramMap = ParamMap.create()
                .add("jid", AppHelper.getUserDirectory())
                .add("passwd", SettingsPrefs.getStringPref("account_password", "123456"))
                .add("reqtype", "owner");
        // The callback gets the chosen Note objects as well as the request ids, so it can act on
        // those notes when the request completes.
        ApiClient.getInstance().deleteNote(new PreciousCollectionDeleteCallback(this, deleteList), paramMap, deleteNoteIds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int type = bundle.getInt("type", 5);//精品收藏
            if (type != 5) {
                mCurrentOrderType = 7;
            }
            mPageType = bundle.getInt("subType");
            if (mPageType == 1) {
                mCurrentStatus = TRADING_STATUS_I;
            }
            isChoseCover = bundle.getInt("choseCoverOrAvatar", isChoseCover);
        }
        if (mPagerActivity == null) {
            mPagerActivity = (PagerActivity) mActivity;
            mPagerActivity.registerOnButtonClickedListener(this);
        }
    }

    @Override
    public void onRightButtonClicked(int type, View view) {
        if (mPageType != type)
            return;
        if (view instanceof ImageView) {
            //精品收藏，显示删除title
            if (!AppHelper.isListEmpty(mDatas)) {
                for (Note note : mDatas) {
                    note.setChecked(false);
                }
            }
            isDeleteMode = !isDeleteMode;
            mPagerActivity.setBottomBarVisible(isDeleteMode);
            if (mAdapter == null)
                return;
            if (mAdapter instanceof PreciousCollectionsAdapter) {
                ((PreciousCollectionsAdapter) mAdapter).setModeDelete(isDeleteMode);
            } else {
                ((PreciousCollectionsAdapterMulti) mAdapter).setModeDelete(isDeleteMode);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            if (null == mTvTopRight) {
                mTvTopRight = (TextView) view;
            }
            showBottomOrderDialog();
        }
    }

    private void showBottomOrderDialog() {
        // The dialog is built once and reused; its height is 49dp per option plus 54dp, so the two
        // options give 152dp converted to pixels.
        if (mOrderDialog == null) {
            ArrayList list = new ArrayList();
            list.add(new OrderType(0, UiUtils.getString(R.string.my_best_collections), String.valueOf("1")));
            list.add(new OrderType(0, UiUtils.getString(R.string.my_manuscript), String.valueOf("2")));
            mOrderDialog = new BottomOrderTypeDialog(mActivity, list) {
                @Override
                public int getContentHeight() {
                    return UiUtils.dpToPx(49) * list.size() + UiUtils.dpToPx(54);
                }
            };
            mOrderDialog.setOnDataSettledListener(this);
            mOrderDialog.notifyDataSetChanged(0);
        }
        mOrderDialog.show();
    }

    @Override
    public void onDataSettled(int index) {
        mOrderDialog.dismiss();
        if (index == 0) {
            mCurrentOrderType = 5;
            mTvTopRight.setText(UiUtils.getString(R.string.my_best_collections));
        } else {
            mCurrentOrderType = 7;
            mTvTopRight.setText(UiUtils.getString(R.string.my_manuscript));
        }
        if (mAdapter != null) {
            if (mAdapter instanceof PreciousCollectionsAdapter) {
                ((PreciousCollectionsAdapter) mAdapter).setCurrentType(mCurrentOrderType);
            } else {
                ((PreciousCollectionsAdapterMulti) mAdapter).setCurrentType(mCurrentOrderType);
            }
        }
        loadData(0, INIT_DATA);
    }

    @Override
    public void afterTextChanged(String text) {
        mTempKeyword = text;
    }

    @Override
    public void onPageSelected(int type) {
        if (mPageType != type) return;
        if (isDeleteMode) {  //显示删除状态  底部工具条显示一下
            mPagerActivity.setBottomBarVisible(true);
        } else {  //隐藏状态 查询
            mPagerActivity.setBottomBarVisible(false);
            if (AppHelper.isBlank(mTempKeyword) || mTempKeyword.equals(mCurrentKeyword))
                return;
            mCurrentKeyword = mTempKeyword;
            search(mCurrentKeyword, 1, INIT_DATA);
        }
    }

    /**
     * Only one search may be in flight; a second call shows a wait toast and sends nothing.
     */
    private void search(String keyword, int page, String loadType) {
        if (isSearching) {
            UiUtils.showShortToastRes(R.string.searching_wait_please);
            return;
        }
        isSearching = true;
        mCurrentKeyword = keyword;
        showLoadingDialog(UiUtils.getString(R.string.searching), true);
        // Parameters are nested under the "boughtNote" key, and page and loadType travel with the
        // request so the response can decide between replacing and appending.
        HashMap<String, HashMap<String, String>> params = new HashMap<>();
        HashMap<String, String> boughtNoteMap = new HashMap<>();
        params.put("boughtNote", boughtNoteMap);
        boughtNoteMap.put("type", "boughtNote");
        boughtNoteMap.put("keyword", mCurrentKeyword);
        boughtNoteMap.put("jid", AppHelper.getUserDirectory());
        boughtNoteMap.put("page", String.valueOf(page));
        boughtNoteMap.put("loadType", loadType);
        boughtNoteMap.put("trading_status", mCurrentStatus);
        HttpManager.getInstance().search(this, params, "boughtNote");
    }

    /**
     * For a friend action the caller's nickname or username is sent, otherwise an empty string;
     * the action code is passed both as an int and as a string.
     */
    public final void actionUser(Note note, boolean isFriend, int action) {
        HttpManager.getInstance().actionUser(new PreciousFollowCallback(this, note), AppUtils.getAccountUsername(),
                note.getNoteAuthorId(), action, isFriend ? AppHelper.getNicknameOrUsername() : "", "" + action);
    }

    @Override
    public void onFocusClicked(int position) {
        Note note = mDatas.get(position);
        int type = note.getAuthorFollowType();
        if (type == 0) {
            actionUser(note, true, 1);
        } else if (type == 1) {
            if (mConfirmDialog != null && mConfirmDialog.isShowing())
                return;
            mConfirmDialog = UiUtils.showUnfocusRemindDialog(mActivity, note.getNoteAuthor(),
                    new PreciousNoteActionListener(this, note));
        }
    }

    @Override
    public void onScrollBy(int value) {
        mRecyclerView.scrollBy(0, value);
    }
}
