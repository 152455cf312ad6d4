/*
 * Shows a paged list of notes fetched with getGradeHistory and lets the user act on each row.
 * onCreate builds the views and asks for page mDataPage + 1. onSuccess appends each non-empty page
 * to mRecordList, which is the list handed to the adapter, advances mDataPage and tells the
 * adapter which range was inserted. Load-more on the swipe layout asks for the next page, and
 * pull-to-refresh is disabled. Taps on a row's flower, reward and comment views reach onClick,
 * which reads that row's Note from the view tag; taps on the row itself open the note detail.
 */
package com.lanberix.huabar.new_version.note.mark;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.net.request.ApiClient;
import vote.result.VoteResultCallback;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.functions.FunctionReward;
import com.lanberix.huabar.new_version.model.RewardTarget;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;

import java.util.ArrayList;

public class NoteMarkRecordActivity extends SubBaseActivity implements ResultCallback, MultiItemTypeAdapter.OnItemClickListener{
    /**
     * Sent as the request's loadType; onSuccess compares against it to pick out history results.
     */
    public final String LOAD_HISTORY = "loadHistory";

    public SwipeToLoadLayout mSwipeLayout;
    /**
     * The same list object is given to the adapter, so it is only appended to here, never
     * replaced.
     */
    public final ArrayList<Note> mRecordList = new ArrayList<>();
    public NoteMarkRecordListAdapter mAdapter;
    /**
     * Number of pages that came back with data; the next request asks for mDataPage + 1, so paging
     * starts at 1.
     */
    public int mDataPage = 0;
    /**
     * Created on the first reward tap, reused after that, and released in onActivityDestroy.
     */
    public FunctionReward mReward;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_note_mark_record);
        // The layout must be inflated before initView looks up its views, and initData runs last
        // so mSwipeLayout and mAdapter exist when results arrive.
        initView();
        initData();
    }

    private void initData(){
        loadHistory(mDataPage + 1);
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.note_mark_history, -1, this);
        mSwipeLayout = findView(R.id.swipeToLoadLayout);
        // With refresh off, onRefresh only closes the swipe.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);

        RecyclerView mRecyclerView = findView(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemLinearDecoration(true, UiUtils.dpToPx(10)));
        mRecyclerView.setAdapter(mAdapter = new NoteMarkRecordListAdapter(this, R.layout.item_list_note_mark_record, mRecordList));
        // The activity receives taps on the row's action views through onClick.
        mAdapter.setOnViewClickListener(this);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onActivityDestroy() {
        if(mReward != null){
            mReward.release();
        }
        mReward = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.iv_flower_note:
            case R.id.tv_flower_note:
                // If the register version is outdated, the account reminder is skipped and the
                // gift goes ahead; otherwise a true reminder result stops the tap.
                if(!AppUtils.isRegisterVersionOutdated() && AppUtils.openAccountRemind(this)){
                    return;
                }
                // The adapter tags each action view with the Note under a key equal to that view's
                // own id.
                Note note = (Note) v.getTag(v.getId());
                VoteResultCallback voteResultCallback = new VoteResultCallback(this, null);
                voteResultCallback.setTarget(note);
                AppUtils.sendFlowerGift(true, voteResultCallback, note.getNoteId(), note.getNoteTitle(),
                        note.getNoteType(), note.getNoteAuthorId(), "action_note");
                break;
            case R.id.iv_reward_note:
            case R.id.tv_reward_note:
                // Unlike the flower case, this always consults the account reminder.
                if(AppUtils.openAccountRemind(this)){
                    return;
                }
                Note mNote = (Note) v.getTag(v.getId());
                if(mReward == null){
                    mReward = FunctionReward.create(this);
                }
                RewardTarget target = new RewardTarget();
                // The reward is marked as being for a note, with the note id as target and its
                // author as recipient.
                target.setNote(true).setTargetId(mNote.getNoteId()).setToJid(mNote.getNoteAuthorId());
                mReward.reward(target);
                break;
            case R.id.iv_comment_note:
            case R.id.tv_comment_note:
                Note currentNote = (Note) v.getTag(v.getId());
                // Comment taps pass true as the last argument, while row taps in onItemClick pass
                // false.
                NoteDetailActivity.openNoteDetail(this, currentNote.getNoteAuthorId(), currentNote.getNoteId(),
                        currentNote.getNoteType(), true);
                break;
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes mRecordList directly, because the adapter was built on that list.
        Note note = mRecordList.get(position);
        NoteDetailActivity.openNoteDetail(this, note.getNoteAuthorId(), note.getNoteId(), note.getNoteType(),
                false);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onRefresh() {
        finishSwipe(mSwipeLayout);
    }

    @Override
    public void onLoadMore() {
        // With no rows yet (first page failed or empty) this asks for the first page again.
        loadHistory(mDataPage + 1);
    }

    @Override
    public void onSuccess(Object result, String loadType) {
        // A response can arrive after the activity is gone, so all UI work is skipped.
        if(isDestroyed){
            return;
        }
        // Results with any other loadType are ignored and leave the swipe running.
        if(LOAD_HISTORY.equals(loadType)){
            ArrayList<Note> noteList = (ArrayList<Note>) result;
            if(AppHelper.isListEmpty(noteList)){
                // An empty page shows "no more data" only while loading more with rows already
                // shown; otherwise it shows "no data". mDataPage stays put, so the next load-more
                // asks for the same page again.
                if(mSwipeLayout.isLoadingMore() && mRecordList.size() != 0){
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }else {
                    UiUtils.showShortToastRes(R.string.no_data_current);
                }
            }else {
                mDataPage++;
                mRecordList.addAll(noteList);

                if(mRecordList.size() == 0){
                    mAdapter.notifyDataSetChanged();
                }else{
                    // The inserted range starts at the old size: with 20 rows and 10 new ones, the
                    // size becomes 30, and rows 20 to 29 are inserted.
                    mAdapter.notifyItemRangeInserted(mRecordList.size() - noteList.size(), noteList.size());
                }
            }
            // The loading indicator closes whether the page was empty or not.
            finishSwipe(mSwipeLayout);
        }
    }

    @Override
    public void onFailure(Object errorInfo, String loadType) {
        if(isDestroyed){
            return;
        }
        // Any failure shows the network toast and leaves mDataPage unchanged, so a retry asks for
        // the same page.
        UiUtils.showNetworkErrorToast();
        finishSwipe(mSwipeLayout);
    }

    private void loadHistory(int pageNo){
        // The activity is the callback, so onSuccess and onFailure receive the result along with a
        // loadType that is checked against LOAD_HISTORY.
        ApiClient.getInstance().getGradeHistory(this, ParamMap.create()
                .add("jid", AppHelper.getUserDirectory())
                .add("page", String.valueOf(pageNo))
                .add("loadType", LOAD_HISTORY));
    }
}
