/*
 * Lists the notes filed under an original tag or a role tag, page by page, and lets the user
 * select some of them and remove them from that tag. initView reads the tag kind and ids from the
 * intent, then initData requests page 1, and each later page number is taken from the last loaded
 * note. Search results become Note objects appended to mNoteList, which the adapter shows and
 * whose checked flags hold the selection. The trash button toggles delete mode, and confirming
 * sends the checked note ids in one update request handled by RankBookDeleteCallback.
 */
package com.lanberix.huabar.new_version.main.home.welsato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.net.request.HttpManager;
import app.rank.listener.RankBookDeleteCallback;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.home.adapter.HomeCommonAdapter;
import com.lanberix.huabar.new_version.main.me.adapter.OpusDeletableAdapter;
import com.lanberix.huabar.new_version.main.me.adapter.multi.OpusDeletableAdapterMulti;
import com.lanberix.huabar.new_version.main.me.interfaces.OnChoseStateChangedListener;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class RankBookDeletingActivity extends SubBaseActivity implements OnChoseStateChangedListener, ResultCallback {

    /**
     * Used both as the search "type" value and as the key for the parameters and the request in
     * original-tag searches; SAME_TAG_NOTE plays the same part for role tags.
     */
    public final String ORIGINAL_TAG = "originaltag";
    public final String SAME_TAG_NOTE="sametagnote";
    public SwipeToLoadLayout mSwipeLayout;
    public HomeCommonAdapter mAdapter;
    /**
     * The adapter is built over this same list; each Note keeps the page it came from and its
     * checked state.
     */
    public ArrayList<Note> mNoteList = new ArrayList<>();
    /**
     * Set from the intent's "type", true for an original tag. It chooses the search that is used
     * and the tag ids sent on delete.
     */
    public boolean isOriginal=true;
    public View mRootBottomBar;
    /**
     * When BookRankSettingActivity opens this screen for an original tag it sends no "tagId", so
     * this becomes null; doDelete then uses mOriginalId instead.
     */
    public String mTagId = "0";
    /**
     * For a role tag, this holds originalid and the role id joined by "<separator>", and it is
     * sent as tagids in role searches.
     */
    public String mTagIds = "";

    public String mOriginalId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_book_deleting);
        initView();
        initData();
    }

    @Override
    public void initView() {
        Intent it = getIntent();
        isOriginal=it.getBooleanExtra("type",isOriginal);
        mOriginalId =it.getStringExtra("originalid");
        mTagId =it.getStringExtra("tagId");
        mTagIds =it.getStringExtra("tagIds");
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.ci_yuan_book_mamagement, R.drawable.new_trash_delete, this);
        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Only load-more is enabled, and onRefresh is empty.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setPadding(UiUtils.getHalfColumnItemWidth(), 0, UiUtils.getHalfColumnItemWidth(), 0);
        // Set the layout manager.
        recyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
        recyclerView.addItemDecoration(new ItemSpaceDecoration(UiUtils.getColumnItemWidth()));

        mRootBottomBar = findViewById(R.id.root_bottom_bar);
        findViewById(R.id.tv_left_operate).setOnClickListener(this);
        findViewById(R.id.tv_right_operate).setOnClickListener(this);

        // Two columns use OpusDeletableAdapter and any other column count uses the multi-column
        // variant; both are built over mNoteList.
        if (UiUtils.getColumnCount() != 2)
            mAdapter = new OpusDeletableAdapterMulti(this, R.layout.item_waterfall_note_new_multi, mNoteList,0);
        else
            mAdapter = new OpusDeletableAdapter(this, R.layout.item_waterfall_note_new, mNoteList,0);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnChoseStateChangedListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // With nothing loaded there is no page number to continue from, so the spinner is just
        // stopped.
        if (mNoteList.size() == 0) {
            finishSwipe(mSwipeLayout);
            return;
        }
        // For example, if the last note came from page 3, page 4 is requested.
        int page= mNoteList.get(mNoteList.size() - 1).getPagenum();
        if(isOriginal){
            getOriginalTagNotes(page+1);
        }else{
            getRoleTagNotes(page+1);
        }

    }

    private void initData() {
        // isOriginal and the ids are set in initView, which onCreate runs before this.
        if (isOriginal){
            getOriginalTagNotes(1);
        }
        else
            getRoleTagNotes(1);
    }

    /**
     * 原创tag获取作品
     * @param page
     */
    private void getOriginalTagNotes(int page) {
        ResultCallback callback = this;
        HashMap<String, HashMap<String,String>> param = new HashMap<>();
        HashMap<String,String> subParam = new HashMap<>();
        subParam.put("type",ORIGINAL_TAG);
        subParam.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        subParam.put("page", String.valueOf(page));
        // Original searches send the original id with the account jid plus the app folder, while
        // role searches send mTagIds, AppHelper.getUserDirectory() and a zero noteid.
        subParam.put("tagids", mOriginalId);
        subParam.put("ranktype","createtime");
        param.put(ORIGINAL_TAG, subParam);
        HttpManager.getInstance().search(callback, param, ORIGINAL_TAG);
    }

    /**
     * 角色tag获取作品列表
     * @param page
     */
    private void getRoleTagNotes(int page) {
        ResultCallback callback = this;
        HashMap<String, HashMap<String,String>> param = new HashMap<>();
        HashMap<String,String> subParam = new HashMap<>();
        subParam.put("type",SAME_TAG_NOTE);
        subParam.put("jid", AppHelper.getUserDirectory());
        subParam.put("page", String.valueOf(page));
        subParam.put("tagids", mTagIds);
        subParam.put("noteid",String.valueOf(0));
        subParam.put("ranktype","createtime");
        param.put(SAME_TAG_NOTE, subParam);
        HttpManager.getInstance().search(callback, param, SAME_TAG_NOTE);
    }

    @Override
    public void onFailure(Object result, String Url) {
        if (isDestroyed)
            return;
        finishSwipe(mSwipeLayout);
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object result, String Url) {
        if (isDestroyed)
            return;
        if (result != null) {
            // Both search types are handled the same way, as a SearchResult whose relist holds one
            // page.
            SearchResult sr = (SearchResult) result;
            ArrayList<SearchResultBean> searchResultBeanList = sr.getRelist();
            if (AppHelper.isListEmpty(searchResultBeanList)) {
                // An empty page while loading more means the end of the list; an empty first load
                // means the tag has no notes.
                if (mSwipeLayout.isLoadingMore())
                    UiUtils.showShortToastRes(R.string.no_more_data);
                else
                    UiUtils.showShortToastRes(R.string.no_data_current);
            } else {
                for (int i = 0; i < searchResultBeanList.size(); i++) {
                    SearchResultBean sb = searchResultBeanList.get(i);
                    Note note = new Note();
                    note.setNoteId(sb.getNoteid());
                    note.setNailPath(sb.getUrl());
                    note.setVotes(sb.getNum());
                    note.setNoteAuthorPhoto(sb.getFaceurl());
                    note.setNoteAuthor(sb.getNickname());
                    note.setAspectratio(sb.getAspectratio());
                    note.setNoteTitle(sb.getHeadline());
                    note.setIsmember(sb.getIsmember());
                    note.setNoteAuthorId(sb.getJid());
                    note.setHaveVoice(sb.getHaveVoice());
                    // Each note keeps the page number of its reply, so onLoadMore can continue
                    // from the last note.
                    note.setPagenum(sr.getPage());
                    mNoteList.add(note);
                }
                // Only the new range is announced: with 20 notes before and 10 added, the size is
                // 30 and positions 20 to 29 are inserted.
                mAdapter.notifyItemRangeInserted(mNoteList.size()-searchResultBeanList.size(), searchResultBeanList.size());
            }
        } else {
            UiUtils.showShortToastRes(R.string.no_data_current);
        }
        // The spinner is stopped on every path, including null and empty replies.
        finishSwipe(mSwipeLayout);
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
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onStateChanged(int pos, boolean state) {
        // Negative positions are ignored; otherwise the note's checked flag follows the adapter's
        // selection.
        if (pos < 0)
            return;
        if (mNoteList.get(pos) != null)
            mNoteList.get(pos).setChecked(state);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.iv_top_bar_right:
                // Delete mode cannot be entered while there are no notes. Leaving it clears every
                // checked flag, so entering it again starts with nothing selected.
                if (AppHelper.isListEmpty(mNoteList)) {
                    UiUtils.showShortToastRes(R.string.no_removable_note);
                    return;
                }
                if (mRootBottomBar.getVisibility() == View.VISIBLE) {
                    mRootBottomBar.setVisibility(View.GONE);
                    for (int i = 0; i < mNoteList.size(); i++) {
                        mNoteList.get(i).setChecked(false);
                    }
                    mAdapter.setModeDelete(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRootBottomBar.setVisibility(View.VISIBLE);
                    mAdapter.setModeDelete(true);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_left_operate:
                cancelDelete();
                break;
            case R.id.tv_right_operate:
                confirmDelete();
                break;
        }
    }

    /**
     * Does the same as leaving delete mode from the trash button.
     */
    private void cancelDelete() {
        for (Note note : mNoteList) {
            note.setChecked(false);
        }
        mAdapter.setModeDelete(false);
        mRootBottomBar.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private void confirmDelete() {
        if (AppHelper.isListEmpty(mNoteList)) {
            UiUtils.showShortToastRes(R.string.no_removable_note);
            return;
        }
        ArrayList<Note> tempList = new ArrayList<>();
        for (Note note : mNoteList) {
            if (note.isChecked()) {
                tempList.add(note);
            }
        }
        // At least one checked note is needed before the loading dialog and the request.
        if (tempList.size() == 0) {
            UiUtils.showShortToastRes(R.string.one_page_note_not_null);
            return;
        }
        showLoadingDialog(null, UiUtils.getString2(R.string.deleting_data), false);
        doDelete(tempList);
    }

    private void doDelete(ArrayList<Note> deleteList) {
        // The checked notes go to RankBookDeleteCallback together with the request; this
        // activity's onSuccess does not handle the delete reply.
        ResultCallback callback = new RankBookDeleteCallback(this, deleteList);
        HashMap<String, String> param = new HashMap<>();
        param.put("jid", AppHelper.getUserDirectory());
        param.put("type", "delnote");
        // Original tags send their own id with parent "0", and role tags send mTagId with the
        // original id as parent.
        param.put("tagtype",isOriginal?"original":"role");
        param.put("tagid", isOriginal?mOriginalId:mTagId);// 要修改的TAG的id
        param.put("oftagid", isOriginal?"0": String.valueOf(mOriginalId));// 上级TAG的ID，仅供角色TAG使用，占位使用
        StringBuilder builder = new StringBuilder("");
        // Ids are joined with commas and no trailing comma: notes 12, 15 and 31 give "12,15,31".
        for (int i = 0; i < deleteList.size(); i++) {
            if (i != deleteList.size() - 1) {
                builder.append(deleteList.get(i).getNoteId());
                builder.append(",");
            } else {
                builder.append(deleteList.get(i).getNoteId());
            }
        }
        param.put("ctext", builder.toString());
        HttpManager.getInstance().updateTagInfo(callback, param);
    }
}
