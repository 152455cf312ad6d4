/*
 * Shows the signed-in user's notes as a paged, staggered grid, in one of three modes picked by the
 * "type" argument: page type 0 loads the user's own notes filtered by a trading status, page type
 * 1 loads through getUserFlowerRecord, and page type 3 loads applied notes with a string cursor.
 * Each request passes the fragment itself as callback, and onSuccess/onFailure append into
 * mNoteList, which the adapter reads directly. Buttons in PagerActivity switch a delete mode on
 * and off, confirm a deletion, or open an edit dialog. In page type 0 that dialog can swap the
 * list for authorizable notes, restoring the saved list on exit. A local broadcast patches single
 * notes while the page is visible, and EventBus events update author remarks.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.TextPair;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.me.callback.PersonalNoteDeleteDialogListener;
import app.me.callback.PersonalNoteDeleteCallback;
import app.me.callback.NoteAuthorizeCallback;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImplEx;
import com.lanberix.huabar.new_version.main.home.adapter.HomeCommonAdapter;
import com.lanberix.huabar.new_version.main.me.activity.PagerActivity;
import com.lanberix.huabar.new_version.main.me.adapter.OpusDeletableAdapter;
import com.lanberix.huabar.new_version.main.me.adapter.UserPersonalNoteAdapter;
import com.lanberix.huabar.new_version.main.me.adapter.multi.OpusDeletableAdapterMulti;
import com.lanberix.huabar.new_version.main.me.adapter.multi.UserPersonalNoteAdapterMulti;
import com.lanberix.huabar.new_version.main.me.interfaces.OnButtonClickedListener;
import com.lanberix.huabar.new_version.main.me.interfaces.OnChoseStateChangedListener;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * It passes itself as the ResultCallback for its list and authorization requests, so their results
 * come back through onSuccess and onFailure here, told apart by tag.
 */
public class PersonalNoteFallFragment extends BaseDataFragmentImplEx implements OnButtonClickedListener, OnChoseStateChangedListener {

    /**
     * It is chosen in initView by page type and column count; for a page type other than 0, 1 or 3
     * it stays null.
     */
    public HomeCommonAdapter mAdapter;
    public SwipeToLoadLayout mSwipeLayout;
    /**
     * Read from the "type" argument; it reuses the TYPE_* values, and it, not mSubType, decides
     * which loader, adapter and id field are used.
     */
    public int mCurrentPageType;
    public static final int[] PAGE_TYPES = new int[]{0, 1, 2};
    public static final int TYPE_NOT_TRANSFER = 0;
    public static final int TYPE_IN_TRANSFER = 1;
    public static final int TYPE_ALREADY_TRANSFERRED = 2;
    public static final int TYPE_WORKS_APPLIED = 3;
    /**
     * These three status codes are what requestPersonalNotes sends; onCreate picks one from
     * mSubType.
     */
    public final String TRADING_STATUS_N = "n";
    public final String TRADING_STATUS_I = "i";
    public final String TRADING_STATUS_E = "e";
    public final String REQUEST_TYPE_NOTES = "typeNotes";
    public PagerActivity mPagerActivity;
    public RecyclerView mRecyclerView;
    public NoteInfoResettingReceiver mInfoResettingReceiver;
    public int mSelfReqType = 1;

    /**
     * The adapters receive this same list, so every add, clear or check change here must be
     * followed by a matching notify call.
     */
    public ArrayList<Note> mNoteList = new ArrayList<>();
    public String mCurrentUserJid;
    /**
     * For page type 0 it is also the pager position this fragment answers to in the button
     * callbacks.
     */
    public int mSubType = TYPE_NOT_TRANSFER;
    public String mCurrentStatus = TRADING_STATUS_N;
    public BottomStyledDialog mEditDialog;
    public View rl_root_bottom_agent;
    public CheckBox cb_agent_select_all;
    /**
     * Reused across clicks and cleared before each collection, so ids from an earlier selection
     * never carry over.
     */
    public ArrayList<String> authorizeIds;
    /**
     * True while the list holds authorizable notes fetched by getAuthNotes instead of the normal
     * page.
     */
    public boolean isAgent;
    /**
     * Copy of mNoteList taken just before authorization mode replaces it, copied back when the
     * right button leaves that mode.
     */
    public ArrayList<Note> tempAllNoteList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the page type stays 0, the sub type stays 0 and the status stays "n".
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCurrentPageType = bundle.getInt("type");
            mSubType = bundle.getInt("subType");
            // Sub type 1 maps to "i" and sub type 2 to "e"; any other value keeps "n".
            if (mSubType == TYPE_IN_TRANSFER) {
                mCurrentStatus = TRADING_STATUS_I;
            } else if (mSubType == TYPE_ALREADY_TRANSFERRED) {
                mCurrentStatus = TRADING_STATUS_E;
            }
        }
        // Registered here and unregistered in onDestroy, so remark events can arrive after the
        // view is gone, which onEventAddRemark guards with isDestroyed.
        EventBusHelper.register(this);
    }

    @Override
    public boolean showCustom() {
        // Only page types 0 and 1 return true; page type 3 takes the base behaviour.
        return mCurrentPageType == 1 || mCurrentPageType == 0;
    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.fragment_pager_my_notes);
    }

    @Override
    public int getEmptyImageResId() {
        // Page type 1 gets its own empty image; page type 0 changes only the text below.
        return mCurrentPageType == 1 ? R.drawable.icon_my_collections_empty : super.getEmptyImageResId();
    }

    @Override
    public CharSequence getEmptyText() {
        return mCurrentPageType == 1 ? UiUtils.getString2(R.string.tip_empty_collections_remind)
                : (mCurrentPageType == 0 ? UiUtils.getString2(R.string.tip_empty_works_remind) : super.getEmptyText());
    }

    @Override
    public void initData() {
        mCurrentUserJid = AppUtils.getAccountUsername();
        // The starting cursor's runtime type picks the loader in requestData: Integer 0 for page
        // types 0 and 1, the string "0H0" for page type 3, matching the id-H-time form built in
        // onLoadMore.
        requestData(mCurrentPageType != TYPE_WORKS_APPLIED ? 0 : "0H0");
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        // Only load-more is wired; onRefresh is empty.
        mSwipeLayout.setRefreshEnabled(false);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView = view.findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
        ItemSpaceDecoration itemDecoration = new ItemSpaceDecoration(UiUtils.getColumnItemWidth());
        mRecyclerView.addItemDecoration(itemDecoration);
        // Half a column spacing on each side, together with the item decoration's spacing between
        // items.
        mRecyclerView.setPadding(UiUtils.getHalfColumnItemWidth(), 0, UiUtils.getHalfColumnItemWidth(), 0);
        if (mCurrentPageType == TYPE_IN_TRANSFER) {
            // A column count of exactly 2 uses the single layout; any other count uses the multi
            // layout and its Multi adapter.
            if (UiUtils.getColumnCount() != 2)
                mAdapter = new OpusDeletableAdapterMulti(mActivity, R.layout.item_waterfall_note_new_multi, mNoteList, TYPE_NOT_TRANSFER);
            else
                mAdapter = new OpusDeletableAdapter(mActivity, R.layout.item_waterfall_note_new, mNoteList, TYPE_NOT_TRANSFER);
        } else if (mCurrentPageType == TYPE_NOT_TRANSFER) {
            // These agent views are looked up only for page type 0, so rl_root_bottom_agent and
            // cb_agent_select_all stay null on the other pages.
            rl_root_bottom_agent = view.findViewById(R.id.rl_root_bottom_agent);
            cb_agent_select_all = view.findViewById(R.id.cb_agent_select_all);
            cb_agent_select_all.setOnClickListener(this);
            view.findViewById(R.id.tv_agent).setOnClickListener(this);
            if (UiUtils.getColumnCount() != 2) {
                mAdapter = new UserPersonalNoteAdapterMulti(mActivity, R.layout.item_waterfall_note_new_multi, mNoteList, TYPE_NOT_TRANSFER);
                mAdapter.setmSubType(mSubType);
            } else {
                mAdapter = new UserPersonalNoteAdapter(mActivity, R.layout.item_waterfall_note_new, mNoteList, TYPE_NOT_TRANSFER);
                mAdapter.setmSubType(mSubType);
            }
        } else if (mCurrentPageType == TYPE_WORKS_APPLIED) {
            // Page type 3 reuses the personal note adapters but passes TYPE_IN_TRANSFER as their
            // mode value.
            if (UiUtils.getColumnCount() != 2)
                mAdapter = new UserPersonalNoteAdapterMulti(mActivity, R.layout.item_waterfall_note_new_multi, mNoteList, TYPE_IN_TRANSFER);
            else
                mAdapter = new UserPersonalNoteAdapter(mActivity, R.layout.item_waterfall_note_new, mNoteList, TYPE_IN_TRANSFER);
        }
        mRecyclerView.setAdapter(mAdapter);
        // Page type 1 casts to PagerActivity unconditionally; page type 0 registers only when
        // hosted there. Page type 3 never registers, so it gets no button callbacks.
        if (mCurrentPageType == TYPE_IN_TRANSFER
                || (mCurrentPageType == TYPE_NOT_TRANSFER && mActivity instanceof PagerActivity)) {
            mPagerActivity = (PagerActivity) mActivity;
            mPagerActivity.registerOnButtonClickedListener(this);
            mAdapter.setOnChoseStateChangedListener(this);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // With nothing loaded there is no last item to take a cursor from, so only the spinner is
        // stopped.
        if (mNoteList.size() == 0) {
            finishSwipe(mSwipeLayout);
            return;
        }
        if (mCurrentPageType == TYPE_NOT_TRANSFER) {
            // In authorization mode the next page comes from getAuthNotes at the authPage value
            // already advanced by the last successful page.
            if (isAgent) {
                getAuthNotes();
            } else {
                // The Integer cursor is the last note's id, so the server continues after it.
                requestData(mNoteList.get(mNoteList.size() - 1).getNoteId());
            }
        } else if (mCurrentPageType == TYPE_WORKS_APPLIED) {
            // Applied notes page by a "<noteId>H<applyTime>" cursor
            Note note = mNoteList.get(mNoteList.size() - 1);
            String holdtime = note.getApplyTime();
            // For example, a last note with id 120 and apply time "35" yields the cursor "120H35".
            requestData(note.getNoteId() + "H" + holdtime);
        } else if (mCurrentPageType == TYPE_IN_TRANSFER) {
            // Page type 1 pages by the last item's collect id rather than its note id.
            requestData(mNoteList.get(mNoteList.size() - 1).getCollectId());
        }
    }

    private void requestData(Object lastPos) {
        // Dispatch is by runtime type: an Integer reaches page types 0 and 1, a String reaches
        // only page type 3, and any other pairing sends no request.
        if (lastPos instanceof Integer) {
            if (mCurrentPageType == TYPE_NOT_TRANSFER) {
                requestPersonalNotes(this, (Integer) lastPos, "");
            } else if (mCurrentPageType == TYPE_IN_TRANSFER)
                getCollectedNotes(this, (Integer) lastPos, null);
        } else {
            if (mCurrentPageType == TYPE_WORKS_APPLIED) {
                getPersonalNotesApplied(this, (String) lastPos, "");
            }
        }
    }

    private void getCollectedNotes(ResultCallback callback, int position, String tag) {
        HttpManager.getInstance().getUserFlowerRecord(callback, position, mCurrentUserJid, tag);
    }

    private void getPersonalNotesApplied(ResultCallback callback, String startPosition, String tag) {
        // Applied notes send mSubType and the fixed status "n", while requestPersonalNotes sends a
        // fixed 1 and the status chosen in onCreate.
        HttpManager.getInstance().getPersonalNotesByTrading(callback, mCurrentUserJid, startPosition, mSubType, TRADING_STATUS_N, tag);
    }

    private void requestPersonalNotes(ResultCallback callback, int startPosition, String tag) {
        HttpManager.getInstance().getPersonalNotesByTrading(callback, mCurrentUserJid, startPosition, 1, mCurrentStatus, tag);
    }

    @Override
    public void onSuccess(Object response, String tag) {
        // Responses can arrive after the fragment is destroyed; touching views then is skipped.
        if (isDestroyed) return;
        finishSwipe(mSwipeLayout);
        // Only the authorization search uses this tag; every list page falls through to the else
        // branch.
        if ("getAuthNotes".equals(tag)) {
            dismissLoadingDialog();
            if (response != null) {
                ArrayList<Note> notes = (ArrayList<Note>) response;
                if (!AppHelper.isListEmpty(notes)) {
                    // Page 1 replaces the current list (already copied to tempAllNoteList) and
                    // turns on the adapter's check mode.
                    if (authPage == 1) {
                        mNoteList.clear();
                        mNoteList.addAll(notes);
                        setLoadResult(Result.SUCCESS);
                        checkLoadResult();
                        if (mAdapter != null) {
                            mAdapter.setModeDelete(true);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mNoteList.addAll(notes);
                        // Example: 20 items shown and 10 new ones make the size 30, so the range
                        // starts at 20 with a count of 10.
                        mAdapter.notifyItemRangeInserted(mNoteList.size() - notes.size(), notes.size());
                    }
                    // The page number advances only after a non-empty page, so a failed or empty
                    // request repeats the same page next time.
                    authPage++;
                    isAgent = true;
                    mPagerActivity.setRightText("取消");
                    rl_root_bottom_agent.setVisibility(View.VISIBLE);
                } else if (authPage == 1) {
                    UiUtils.showToast("没有可授权作品");
                } else {
                    UiUtils.showShortToastRes(R.string.no_more_data);
                }
            } else {
                setLoadResult(Result.ERROR);
                checkLoadResult();
            }
        } else {
            if (response != null) {
                ArrayList<Note> notes = (ArrayList<Note>) response;
                if (!AppHelper.isListEmpty(notes)) {
                    // The first page reports SUCCESS to the base state when no adapter exists yet;
                    // otherwise it only refreshes the adapter.
                    if (mNoteList.size() == 0) {
                        mNoteList.addAll(notes);
                        if (mAdapter == null) {
                            setLoadResult(Result.SUCCESS);
                            checkLoadResult();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (mAdapter != null) {
                            mNoteList.addAll(notes);
                            mAdapter.notifyItemRangeInserted(mNoteList.size() - notes.size(), notes.size());
                        }
                    }
                } else {
                    // An empty page means EMPTY only when nothing is shown; after earlier pages it
                    // just means the end of the data.
                    if (mNoteList.size() == 0) {
                        setLoadResult(Result.EMPTY);
                        checkLoadResult();
                    } else {
                        UiUtils.showShortToastRes(R.string.no_more_data);
                    }
                }
            } else {
                // A null response is treated as a load error.
                setLoadResult(Result.ERROR);
                checkLoadResult();
            }
        }
    }

    @Override
    public void onFailure(Object error, String tag) {
        if (isDestroyed) return;
        dismissLoadingDialog();

        finishSwipe(mSwipeLayout);
        // A failed load-more keeps the items already shown and only shows a network toast.
        if (mNoteList.size() == 0) {
            setLoadResult(Result.ERROR);
            checkLoadResult();
        } else {
            UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
        }
    }

    @Override
    public void fragmentReloadData() {
        // The receiver clears mNoteList before calling this, so the fresh first page takes the
        // first-page branch in onSuccess instead of being appended.
        requestData(mCurrentPageType != TYPE_WORKS_APPLIED ? 0 : "0H0");
    }

    @Override
    public void onRightButtonClicked(int position, View view) {
        // On page type 0 with status "n" and outside authorization mode, a right button showing
        // the edit label opens the edit dialog instead of toggling delete mode.
        if (mCurrentPageType == TYPE_NOT_TRANSFER && mCurrentStatus == TRADING_STATUS_N && !isAgent) {
            if (view instanceof TextView && ((TextView) view).getText().equals("编辑")) {
                showEditTypeDialog();
                return;
            }

        }
        // Several fragments share one PagerActivity, so only the one whose page matches the
        // position reacts: position 0 for page type 1, position mSubType for page type 0.
        if (mCurrentPageType == TYPE_IN_TRANSFER) {
            if (position != 0) return;
        } else if (mCurrentPageType == TYPE_NOT_TRANSFER) {
            if (mSubType != position) return;
        }
        // Clearing every check first keeps selections from one mode from carrying into the next.
        for (Note n : mNoteList) {
            n.setChecked(false);
        }
        // Leaving authorization mode puts back the notes saved before it and hides its bottom bar.
        if (isAgent) {
            mNoteList.clear();
            mNoteList.addAll(tempAllNoteList);
            isAgent = false;
            rl_root_bottom_agent.setVisibility(View.GONE);
        }
        // The activity's bottom bar follows the new delete mode.
        mAdapter.setModeDelete(!mAdapter.getIsModeDelete());
        mPagerActivity.setBottomBarVisible(mAdapter.getIsModeDelete());
        mAdapter.notifyDataSetChanged();
    }

    private void showEditTypeDialog() {
        // The dialog is built once and reused on later clicks.
        if (mEditDialog == null) {
            View editView = UiUtils.inflateLayout(mActivity, R.layout.layout_myworks_edit);
            editView.findViewById(R.id.rl_root_edit_agent).setOnClickListener(this);
            editView.findViewById(R.id.iv_agent_help).setOnClickListener(this);
            editView.findViewById(R.id.tv_edit_delete).setOnClickListener(this);
            mEditDialog = UiUtils.showBottomDialog(mActivity, editView);
        } else
            mEditDialog.show();
    }

    /**
     * When this fragment's page is selected, the bottom bar follows its delete mode.
     */
    @Override
    public void onPageSelected(int position) {
        // Same position filter as the other button callbacks, so only the matching page drives the
        // bottom bar.
        if (mCurrentPageType == TYPE_IN_TRANSFER) {
            if (position != 0) return;
        } else if (mCurrentPageType == TYPE_NOT_TRANSFER) {
            if (mSubType != position) return;
        }
        mPagerActivity.setBottomBarVisible(mAdapter.getIsModeDelete());
    }

    @Override
    public void onCancelClicked(int position) {
        if (mCurrentPageType == TYPE_IN_TRANSFER) {
            if (position != 0) return;
        } else if (mCurrentPageType == TYPE_NOT_TRANSFER) {
            if (mSubType != position) return;
        }
        for (Note note : mNoteList) {
            note.setChecked(false);
        }
        // Cancel always ends delete mode, unlike the right button, which toggles it.
        mAdapter.setModeDelete(false);
        mPagerActivity.setBottomBarVisible(mAdapter.getIsModeDelete());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_agent_select_all:
                // Copies the checkbox state onto every note in the current list, which in
                // authorization mode is the authorizable list.
                boolean checked = cb_agent_select_all.isChecked();
                for (Note note : mNoteList) {
                    note.setChecked(checked);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_root_edit_agent:
                mEditDialog.dismiss();
                // Saves the current notes before the authorization list replaces them, and resets
                // authPage so onSuccess takes its page-1 branch.
                tempAllNoteList = new ArrayList<>();
                tempAllNoteList.clear();
                tempAllNoteList.addAll(mNoteList);
                showLoadingDialog("正在获取可授权作品", false);
                authPage = 1;
                getAuthNotes();
                break;
            case R.id.iv_agent_help:
                // Opens the help page in the in-app web view.
                Intent intent = new Intent(mActivity, HuabaWebViewActivity.class);
                intent.putExtra("url",
                        "http://www.notehelp.example/About_NoteProxy.html");
                startActivity(intent);
                break;
            case R.id.tv_agent:
                if (authorizeIds == null)
                    authorizeIds = new ArrayList<>();
                authorizeIds.clear();
                // Only checked notes are sent, as string note ids.
                for (Note note : mNoteList) {
                    if (note.isChecked())
                        authorizeIds.add(String.valueOf(note.getNoteId()));
                }
                batchAuthorization(authorizeIds);
                break;
            case R.id.tv_edit_delete:
                mEditDialog.dismiss();
                // A RecyclerView is not a TextView, so the edit check is skipped and delete mode
                // toggles; position 0 passes the filter only when mSubType is 0.
                onRightButtonClicked(0, mRecyclerView);
                break;
        }
    }

    private void batchAuthorization(ArrayList<String> authorizeIds) {
        // An empty selection shows a toast and sends no request.
        if (authorizeIds == null || authorizeIds.size() == 0) {
            UiUtils.showToast("请先选择作品");
            return;
        }
        Dialog dialog = UiUtils.showLoadingDialogWithContent(mActivity, UiUtils.getString2(R.string.handling));
        dialog.setCancelable(false);
        HashMap<String, String> userMap = new HashMap<>();
        userMap.put("jid", AppHelper.getUserDirectory());
        userMap.put("authorization", "y");
        ArrayList<HashMap<String, String>> paramList = new ArrayList<>();
        // One map per id; a blank id still adds a map, just without "noteid".
        for (int i = 0; i < authorizeIds.size(); i++) {
            HashMap<String, String> noteMap = new HashMap<>();
            String noteId = authorizeIds.get(i);
            if (!AppHelper.isBlank(noteId))
                noteMap.put("noteid", noteId);
            paramList.add(noteMap);
        }
        // The loading dialog is handed to NoteAuthorizeCallback, which is not cancelable by the
        // user meanwhile.
        ApiClient.getInstance().batchAuthorization(new NoteAuthorizeCallback(this, dialog), userMap, paramList);
    }

    /**
     * One-based page number for getAuthNotes, reset to 1 each time authorization mode is entered.
     */
    public int authPage;
    public HashMap<String, String> paramMap;
    public HashMap<String, HashMap<String, String>> searchParamMap;

    private void getAuthNotes() {
        // Fresh maps per call; the request is nested under "getAuthNotes" and tagged the same, so
        // onSuccess routes the result to the authorization branch.
        paramMap = new HashMap<>();
        searchParamMap = new HashMap<>();
        paramMap.put("jid", AppHelper.getUserDirectory());
        paramMap.put("page", String.valueOf(authPage));
        paramMap.put("type", "getAuthNotes");
        searchParamMap.put("getAuthNotes", paramMap);
        HttpManager.getInstance().search(this, searchParamMap, "getAuthNotes");
    }

    @Override
    public void onConfirmClicked(int position) {
        // Besides the position filter, an empty list on either page type stops here with a toast.
        if (mCurrentPageType == TYPE_IN_TRANSFER) {
            if (position != 0) return;
            if (AppHelper.isListEmpty(mNoteList)) {
                UiUtils.showShortToastRes(R.string.none_collect);
                return;
            }
        } else if (mCurrentPageType == TYPE_NOT_TRANSFER) {
            if (mSubType != position) return;
            if (AppHelper.isListEmpty(mNoteList)) {
                UiUtils.showShortToastRes(R.string.no_deletable_note);
                return;
            }
        }

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<Note> selectNotes = new ArrayList<>();
        // Page type 1 deletes by collect id, page type 0 by note id; selectNotes keeps the
        // matching Note objects for the callback.
        if (mCurrentPageType == TYPE_IN_TRANSFER) {
            for (Note note : mNoteList) {
                if (note.isChecked()) {
                    ids.add(note.getCollectId() + "");
                    selectNotes.add(note);
                }
            }
        } else if (mCurrentPageType == TYPE_NOT_TRANSFER) {
            for (Note note : mNoteList) {
                if (note.isChecked()) {
                    ids.add(note.getNoteId() + "");
                    selectNotes.add(note);
                }
            }
        }
        if (ids.size() == 0) {
            UiUtils.showShortToastRes(R.string.one_page_note_not_null);
            return;
        }
        // Page type 1 deletes at once behind a loading dialog; page type 0 first asks for
        // confirmation through PersonalNoteDeleteDialogListener, which carries the ids and
        // selected notes.
        if (mCurrentPageType == TYPE_IN_TRANSFER) {
            showLoadingDialog(UiUtils.getString2(R.string.deleting_data), false);
            deleteCollections(ids, selectNotes, null);
        } else if (mCurrentPageType == TYPE_NOT_TRANSFER) {
            UiUtils.showCancelConfirmDialog(mActivity, UiUtils.getString2(R.string.confirm_delete_note),
                    new PersonalNoteDeleteDialogListener(this, ids, selectNotes), null);
        }
    }

    private void deleteCollections(ArrayList<String> idList,
                                   ArrayList<Note> selectNotes, String tag) {
        HttpManager.getInstance().actionNote(getDeleteCallback(idList, selectNotes), idList, mCurrentUserJid, tag);
    }

    public final void deletePersonalNotes(ArrayList<String> idList,
                                          ArrayList<Note> selectNotes, String loadType) {
        ApiClient.getInstance().deleteNotes(getDeleteCallback(idList, selectNotes),
                (Map) ParamMap.create().add("jid", AppHelper.getUserDirectory())
                        .add("passwd", SettingsPrefs.getString("account_password", "123456"))
                        .add("reqtype", "mine").add("loadType", loadType), (List) idList);
    }

    /**
     * Both delete paths share this callback, built from the selected notes and their ids.
     */
    private ResultCallback getDeleteCallback(ArrayList<String> idList, ArrayList<Note> selectNotes) {
        return new PersonalNoteDeleteCallback(this, selectNotes, idList);
    }

    @Override
    public void onStateChanged(int position, boolean isChecked) {
        // A position of -1 carries no item and is ignored.
        if (position == -1) return;
        // On own notes outside authorization mode, checking an authorized note is refused: the
        // check is cleared and the item redrawn.
        if (mCurrentPageType == TYPE_NOT_TRANSFER && !isAgent && isChecked) {
            if (mNoteList.get(position).isauthorization()) {
                mNoteList.get(position).setChecked(false);
                mAdapter.notifyItemChanged(position);
                UiUtils.showToast("请先取消授权");
                return;
            }
        }
        if (mNoteList.get(position) != null)
            mNoteList.get(position).setChecked(isChecked);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddRemark(TextPair textPair) {
        if (isDestroyed) return;

        if (!AppHelper.isListEmpty(mNoteList)) {
            for (Note note : mNoteList) {
                if (textPair.first.equals(note.getNoteAuthorId())) {
                    note.getUserExtras(0).setUserRemark(textPair.second);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleHint) {
        super.setUserVisibleHint(isVisibleHint);
        // Only page type 0 with a sub type other than 2 listens. It registers when it becomes
        // visible and unregisters when hidden, reusing one receiver instance.
        if (mCurrentPageType == TYPE_NOT_TRANSFER && mSubType != TYPE_ALREADY_TRANSFERRED) {
            if (getUserVisibleHint()) {
                if (mInfoResettingReceiver == null)
                    mInfoResettingReceiver = new NoteInfoResettingReceiver();
                IntentFilter filter = new IntentFilter(ACTION_RESETTING_NOTE_INFO);
                LocalBroadcastManager.getInstance(UiUtils.getAppContext()).registerReceiver(mInfoResettingReceiver, filter);
            } else {
                if (mInfoResettingReceiver != null)
                    LocalBroadcastManager.getInstance(UiUtils.getAppContext()).unregisterReceiver(mInfoResettingReceiver);
            }
        }
    }

    /**
     * Broadcasts must use exactly this action string to reach NoteInfoResettingReceiver.
     */
    public static final String ACTION_RESETTING_NOTE_INFO = "com.lanberix.huabar.actionResettingNoteInfo";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the receiver after unregistering makes the next visible call create a new one.
        if (mInfoResettingReceiver != null)
            LocalBroadcastManager.getInstance(UiUtils.getAppContext()).unregisterReceiver(mInfoResettingReceiver);
        mInfoResettingReceiver = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBusHelper.unregister(this);
    }

    /**
     * Applies a note edit made elsewhere to the matching item in mNoteList.
     */
    private class NoteInfoResettingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_RESETTING_NOTE_INFO.equals(intent.getAction())) {
                // If no note matches, position stays 0 and the first item is redrawn.
                int position = 0;
                int noteID = intent.getIntExtra("noteid", 0);
                // -1 marks a coin value that was not sent, so the note's current value is kept;
                // "noteid" defaults to 0.
                int tradingCoin = intent.getIntExtra("tradingCoin", -1);
                int playCoin = intent.getIntExtra("playCoin", -1);
                int downloadCoin = intent.getIntExtra("downloadCoin", -1);
                boolean isAuthorization = intent.getBooleanExtra("isauthorization", false);
                String stick = intent.getStringExtra("stick");
                String whoCanSee = intent.getStringExtra("whocansee");
                for (int i = 0; i < mNoteList.size(); i++) {
                    if (noteID == mNoteList.get(i).getNoteId()) {
                        if (tradingCoin != -1)
                            mNoteList.get(i).setTradingHuabaCoin(tradingCoin);
                        if (playCoin != -1)
                            mNoteList.get(i).setPlayCoin(playCoin);
                        if (downloadCoin != -1) {
                            mNoteList.get(i).setDownloadCoin(downloadCoin);
                        }
                        // Authorization is always written for the matched note, defaulting to
                        // false when the extra is missing.
                        mNoteList.get(i).setIsauthorization(isAuthorization);
                        if (whoCanSee != null) {
                            mNoteList.get(i).setWhoCanSee(whoCanSee);
                        }
                        position = i;
                        break;
                    }
                }
                // Any "stick" value, even an empty one, triggers a full reload from the first
                // cursor instead of redrawing one item.
                if (stick == null)
                    mAdapter.notifyItemChanged(position);
                else {
                    mNoteList.clear();
                    mAdapter.notifyDataSetChanged();
                    fragmentReloadData();
                }
            }
        }
    }
}
