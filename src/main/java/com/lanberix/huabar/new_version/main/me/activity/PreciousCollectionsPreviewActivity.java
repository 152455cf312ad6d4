/*
 * Shows a list of notes handed over in the intent and loads more pages from the server when the
 * user swipes up. onCreate reads the intent extras and then calls initView, so the "type" extra is
 * already set when the title is chosen. onLoadMore sends the id of the last note as the paging
 * cursor, and onSuccess appends each page to mList. Tapping an item's focus button follows that
 * note's author, or asks for confirmation before unfollowing.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.net.request.HttpManager;
import app.ui.callbacks.ActionUserDialogListener;
import app.ui.callbacks.FollowResultCallback;
import app.util.AppContext;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.me.adapter.PreciousCollectionsAdapter;
import com.lanberix.huabar.new_version.main.me.interfaces.OnFocusClickedListener;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class PreciousCollectionsPreviewActivity extends SubBaseActivity implements ResultCallback, OnFocusClickedListener {
    public static final String KEY_DATA = "data";
    public ArrayList<Note> mList;
    public SwipeToLoadLayout mSwipeLayout;
    public PreciousCollectionsAdapter mAdapter;
    public RecyclerView mRecyclerView;
    public int mCurrentOrderType;
    public int mSelectedPosition = -1;
    public BaseDialog mConfirmDialog;
    public String mCurrentStatus;

    @Override
    public void initView() {
        // A type of 5 picks the first title and any other value picks the second; the default of 5
        // comes from onCreate.
        AppContext.setupTopBarWithTitle(this, R.drawable.new_back, (mCurrentOrderType == 5 ? "我的珍藏" : "我的约稿"), -1, this);
        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // The activity itself is the load-more listener, so swiping up at the bottom reaches
        // onLoadMore.
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PreciousCollectionsAdapter(this, mList);
        mAdapter.setOnFocusClickedListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Position 0 is already the top, and the default of -1 from onCreate fails this test, so
        // only a positive in-range position scrolls.
        if (mSelectedPosition > 0 && mSelectedPosition < mList.size()) {
            mRecyclerView.scrollToPosition(mSelectedPosition);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getSerializableExtra(KEY_DATA) != null) {
            mList = (ArrayList<Note>) getIntent().getSerializableExtra(KEY_DATA);
        }

        // A missing or empty list closes the screen before any layout is set, so later code can
        // assume mList holds at least one note.
        if (AppHelper.isListEmpty(mList)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_precious_collections_preview);
        mCurrentOrderType = getIntent().getIntExtra("type", 5);
        // The "key" extra is the position to scroll to and falls back to -1 when absent.
        mSelectedPosition = getIntent().getIntExtra("key", -1);
        mCurrentStatus = getIntent().getStringExtra("status");
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
        }
    }

    /**
     * Builds the paging request: both user fields get the same value, "noteid" is the cursor, and
     * "trading_status" is the status extra from the intent.
     */
    private void getBestCollections(ResultCallback resultCallback, int index, String tag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("jid", AppHelper.getUserDirectory());
        map.put("vsjid", AppHelper.getUserDirectory());
        map.put("noteid", index + "");
        map.put("reqtype", mCurrentOrderType + "");
        map.put("trading_status", mCurrentStatus);
        HttpManager.getInstance().getCollectionList(resultCallback, map, tag);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * mList is never empty here, because onCreate finishes on an empty list.
     */
    @Override
    public void onLoadMore() {
        // the next page starts after the id of the last loaded note
        getBestCollections(this, mList.get(mList.size() - 1).getNoteId(), null);
    }

    @Override
    public void onSuccess(Object result, String tag) {
        // A reply can arrive after the screen is destroyed, and then its views must not be
        // touched.
        if (isDestroyed) {
            return;
        }
        // The loading indicator is stopped before either outcome is handled.
        finishSwipe(mSwipeLayout);
        if (result != null) {
            ArrayList<Note> notes = (ArrayList<Note>) result;
            if (!AppHelper.isListEmpty(notes)) {
                mList.addAll(notes);
                // For example, with 10 notes shown and 5 arriving, size becomes 15 and rows 10 to
                // 14 are inserted.
                mAdapter.notifyItemRangeInserted(mList.size() - notes.size(), notes.size());
                return;
            }
        }
        // A null or empty page is reported as having no more data.
        AppContext.showShortToastRes(R.string.no_more_data);
    }

    @Override
    public void onFailure(Object result, String tag) {
        if (isDestroyed) {
            return;
        }
        finishSwipe(mSwipeLayout);
        AppContext.showShortToastRes(R.string.please_ensure_network_connection);
    }

    /**
     * Follow type 0 follows at once and 1 asks first; any other value does nothing.
     */
    @Override
    public void onFocusClicked(int position) {
        Note note = mList.get(position);
        int authorFollowType = note.getAuthorFollowType();
        if (authorFollowType == 0) {
            actionUser(note, true, 1);
        } else if (authorFollowType == 1) {
            // Repeated taps do not stack a second confirmation dialog.
            if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
                return;
            }
            mConfirmDialog = AppContext.showUnfocusRemindDialog(this, note.getNoteAuthor(), new ActionUserDialogListener(this, note));
        }
    }

    @Override
    public void onScrollBy(int dy) {
        mRecyclerView.scrollBy(0, dy);
    }

    /**
     * Following sends the current user's nickname or username, and unfollowing sends an empty
     * string; followType is passed both as a number and as text.
     */
    public final void actionUser(final Note note, boolean followed, int followType) {
        HttpManager.getInstance().getPersonalNotesByTrading(new FollowResultCallback(this, note), AppUtils.getAccountUsername(), note.getNoteAuthorId(), followType, followed ? AppHelper.getNicknameOrUsername() : "", followType + "");
    }
}
