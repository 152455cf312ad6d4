/*
 * Shows the account's notes in a staggered grid, with an all-works view and three trading-status
 * filters ("n", "i", "e"). Each view has its own list and adapter, and the adapter is created the
 * first time that view's first page arrives; toggling a filter later just swaps the stored adapter
 * back into the RecyclerView. mCurrentReqType and mCurrentStatus hold the active filter and go out
 * with every request. The request's last argument is one of the same constants that
 * processInitData and processLoadData switch on. First pages come back through onSuccess to
 * processInitData, while load-more pages go to PersonalWorksLoadCallback. Delete mode works only
 * on the all-works list: the right button toggles it, onStateChanged records checks, and
 * onConfirmClicked sends the checked ids. mPagerActivity is not assigned in this class and must be
 * set before any button or page callback runs.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util2.AppHelper;
import app.net.request.HttpManager;
import app.me.callback.PersonalWorksDeleteCallback;
import app.me.callback.PersonalWorksLoadCallback;
import app.util.AppUtils;
import app.util.UiUtils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.home.adapter.HomeCommonAdapter;
import com.lanberix.huabar.new_version.main.me.activity.MyWorksActivity;
import com.lanberix.huabar.new_version.main.me.activity.PagerActivity;
import com.lanberix.huabar.new_version.main.me.adapter.UserPersonalNoteAdapter;
import com.lanberix.huabar.new_version.main.me.interfaces.OnButtonClickedListener;
import com.lanberix.huabar.new_version.main.me.interfaces.OnChoseStateChangedListener;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;

import java.util.ArrayList;

@Deprecated
public class PersonalWorksFallFragment extends BaseDataFragmentImpl
        implements OnButtonClickedListener, OnChoseStateChangedListener,
        MyWorksActivity.OnWorkClassChangedListener {

    /**
     * Tag for the all-works list; it is also written into mCurrentStatus whenever a filter is
     * switched off.
     */
    public static final String TYPE_WORKS_ALL = "type_all";

    public static final int[] PAGE_TYPES = {
            0,
            1,
            2};

    public static final int TYPE_NOT_TRANSFER = 0;

    public static final int TYPE_IN_TRANSFER = 1;

    public static final int TYPE_ALREADY_TRANSFERRED = 2;

    /**
     * Compared against 1 and 0. With 1, confirm deletes by collect id and the button callbacks act
     * only for pageType 0; with 0, confirm deletes by note id. It is never set here, so it stays 0
     * unless assigned from outside.
     */
    public int mCurrentPageType;

    /**
     * The three trading codes serve both as the status sent with a request and as the tag that
     * picks the list and adapter for its result.
     */
    public final String TRADING_STATUS_N = "n";

    public final String TRADING_STATUS_I = "i";

    public final String TRADING_STATUS_E = "e";

    public final String REQUEST_TYPE_NOTES = "typeNotes";

    public int mSelfReqType = 1;

    /**
     * Only this list takes checked state and delete mode; the filtered lists are never used for
     * deletion.
     */
    public ArrayList<Note> mAllNoteList = new ArrayList<>();

    public ArrayList<Note> mInTransferNoteList = new ArrayList<>();

    public ArrayList<Note> mNotTransferNoteList = new ArrayList<>();

    public ArrayList<Note> mTransferreddNoteList = new ArrayList<>();

    public PagerActivity mPagerActivity;

    public String mCurrentUserJid;

    /**
     * Starts empty, so the first all-works request sends "" as the status. After any filter is
     * switched off, later all-works requests send TYPE_WORKS_ALL instead.
     */
    public String mCurrentStatus = "";

    public HomeCommonAdapter mAllAdapter;

    public HomeCommonAdapter mInTransferAdapter;

    public HomeCommonAdapter mNotTransferAdapter;

    public HomeCommonAdapter mTransferredAdapter;

    public SwipeToLoadLayout mSwipeLayout;

    public RecyclerView mRecyclerView;

    /**
     * 1 for the all-works view and 6 while a trading filter is on; onLoadMore takes 1 to mean the
     * all-works list, whatever mCurrentStatus holds.
     */
    public int mCurrentReqType = 1;

    private void requestData(int lastId, String reqTag) {
        requestPersonalNotes(this, lastId, reqTag);
    }

    /**
     * queryN is the id of the last note held, or 0 for the first page. The status argument goes
     * out after the active filter fields.
     */
    private void requestPersonalNotes(ResultCallback callback, int queryN, String status) {
        HttpManager.getInstance().getPersonalNotesByTrading(callback,
                mCurrentUserJid, queryN, mCurrentReqType, mCurrentStatus, status);
    }

    @Override
    public void fragmentReloadData() {
        requestPersonalNotes(PersonalWorksFallFragment.this, 0,
                TYPE_WORKS_ALL);
    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout((Context) mActivity, R.layout.fragment_pager);
    }

    @Override
    public void initData() {
        // Every request and delete reads this field, so it must be set before the first request,
        // which follows on the next line.
        mCurrentUserJid = AppHelper.appendAppFolder(AppUtils.getAccountUsername());
        requestPersonalNotes(PersonalWorksFallFragment.this, 0,
                TYPE_WORKS_ALL);
    }

    @Override
    public void initView(View view) {
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setRefreshEnabled(false);
        // No adapter is attached here; processInitData attaches one when the first response
        // arrives.
        mSwipeLayout.setOnLoadMoreListener(PersonalWorksFallFragment.this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        // The half-column padding on each side works with the item spacing decoration below to
        // space the grid's columns.
        mRecyclerView.setPadding(UiUtils.getHalfColumnItemWidth(), 0,
                UiUtils.getHalfColumnItemWidth(), 0);
        mRecyclerView.setLayoutManager(UiUtils.createStaggeredLayoutManager());
        ItemSpaceDecoration itemSpaceDecoration = new ItemSpaceDecoration(UiUtils
                .getColumnItemWidth());
        mRecyclerView.addItemDecoration(itemSpaceDecoration);
    }

    @Override
    public void onCancelClicked(int pageType) {
        // On page type 1, only calls for pageType 0 are handled. This needs mAllAdapter, which
        // exists only after the first all-works response.
        if (mCurrentPageType == 1 && pageType != 0) {
            return;
        }
        for (Note temp : mAllNoteList) {
            temp.setChecked(false);
        }
        mAllAdapter.setModeDelete(false);
        mPagerActivity.setBottomBarVisible(mAllAdapter.getIsModeDelete());
        mAllAdapter.notifyDataSetChanged();

    }

    @Override
    public void onConfirmClicked(final int pageType) {
        // Page type 1 handles only pageType 0 and reports no collections when the list is empty;
        // page type 0 reports no deletable notes instead.
        if (mCurrentPageType == 1) {
            if (pageType != 0) {
                return;
            }
            if (AppHelper.isListEmpty(mAllNoteList)) {
                UiUtils.showShortToastRes(R.string.none_collect);
                return;
            }
        } else if (mCurrentPageType == 0) {
            if (AppHelper.isListEmpty(mAllNoteList)) {
                UiUtils.showShortToastRes(R.string.no_deletable_note);
                return;
            }
        }
        ArrayList<String> deleteNoteIds = new ArrayList<>();
        ArrayList<Note> deleteNotes = new ArrayList<>();

        // Collections are deleted by collect id and own notes by note id, each turned into a
        // String; the Note objects are kept alongside for the delete callback.
        if (mCurrentPageType == 1) {
            for (Note temp : mAllNoteList) {
                if (temp.isChecked()) {
                    deleteNoteIds.add(temp.getCollectId() + "");
                    deleteNotes.add(temp);
                }
            }
        } else if (mCurrentPageType == 0) {
            for (Note temp : mAllNoteList) {
                if (temp.isChecked()) {
                    deleteNoteIds.add(temp.getNoteId() + "");
                    deleteNotes.add(temp);
                }
            }
        }
        // Notes exist but none is checked, so the dialog is never shown and nothing is sent.
        if (deleteNoteIds.size() == 0) {
            UiUtils.showShortToastRes(R.string.one_page_note_not_null);
            return;
        }
        showLoadingDialog(UiUtils.getString2(R.string.deleting_data), false);
        if (mCurrentPageType == 1) {
            // The requestBy argument is passed as null here.
            deleteCollections(deleteNoteIds, deleteNotes, null);
        } else if (mCurrentPageType == 0) {
            deletePersonalNotes(deleteNoteIds, deleteNotes, null);
        }
    }

    @Override
    public void onFailure(Object result, String reqTag) {
        // A response that arrives after the fragment is destroyed is dropped.
        if (isDestroyed) {
            return;
        }
        // Only the all-works first page controls the page's error state; a failure for any other
        // tag only shows a toast.
        if (TYPE_WORKS_ALL.equals(reqTag)) {
            setLoadResult(BaseDataFragment.Result.ERROR);
            checkLoadResult();
        } else {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        }
    }

    @Override
    public void onInTransferClicked(boolean isChecked) {
        // Switching on sets request type 6 and status "i". The first time, it requests page 0 and
        // processInitData later attaches the new adapter; afterwards the stored adapter and its
        // list are reused with no new request. Switching off goes back to the all-works adapter,
        // if one exists. The "n" and "e" handlers below work the same way.
        if (isChecked) {
            mCurrentReqType = 6;
            mCurrentStatus = TRADING_STATUS_I;
            if (mInTransferAdapter == null) {
                requestPersonalNotes(PersonalWorksFallFragment.this, 0, TRADING_STATUS_I);
            } else {
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(mInTransferAdapter);
                }
            }
        } else {
            mCurrentReqType = 1;
            mCurrentStatus = TYPE_WORKS_ALL;
            if (mAllAdapter != null) {
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(mAllAdapter);
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        String status = "";
        int noteId;
        // Picks the list whose last note is the cursor: all-works when the request type is 1,
        // otherwise the list matching mCurrentStatus, falling back to the in-transfer list.
        if (mCurrentReqType == 1) {
            if (mAllNoteList.size() == 0) {
                finishSwipe(mSwipeLayout);
                return;
            }
            // For example, if the last note in the list has id 512, the request asks for notes
            // after 512 with the all-works tag.
            noteId = mAllNoteList.get(mAllNoteList.size() - 1).getNoteId();
            status = TYPE_WORKS_ALL;
        } else if (TRADING_STATUS_E.equals(mCurrentStatus)) {
            if (mTransferreddNoteList.size() == 0) {
                finishSwipe(mSwipeLayout);
                return;
            }
            noteId = mTransferreddNoteList.get(mTransferreddNoteList.size() - 1).getNoteId();
            status = TRADING_STATUS_E;
        } else if (TRADING_STATUS_N.equals(mCurrentStatus)) {
            if (mNotTransferNoteList.size() == 0) {
                finishSwipe(mSwipeLayout);
                return;
            }
            noteId = mNotTransferNoteList.get(mNotTransferNoteList.size() - 1).getNoteId();
            status = TRADING_STATUS_N;
        } else {
            if (mInTransferNoteList.size() == 0) {
                finishSwipe(mSwipeLayout);
                return;
            }
            noteId = mInTransferNoteList.get(mInTransferNoteList.size() - 1).getNoteId();
            status = TRADING_STATUS_I;
        }

        // Load-more results go to PersonalWorksLoadCallback instead of this fragment, so they skip
        // onSuccess and processInitData.
        requestPersonalNotes(new PersonalWorksLoadCallback(PersonalWorksFallFragment.this),
                noteId, status);
    }

    @Override
    public void onNotTransferClicked(boolean isChecked) {
        if (isChecked) {
            mCurrentReqType = 6;
            mCurrentStatus = TRADING_STATUS_N;
            if (mNotTransferAdapter == null) {
                requestPersonalNotes(PersonalWorksFallFragment.this, 0, TRADING_STATUS_N);
            } else {
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(mNotTransferAdapter);
                }
            }
        } else {
            mCurrentReqType = 1;
            mCurrentStatus = TYPE_WORKS_ALL;
            if (mAllAdapter != null) {
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(mAllAdapter);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // When page type 1 shows tab 0 again, the bottom bar is restored to match that tab's
        // delete mode.
        if (mCurrentPageType == 1 && position == 0) {
            mPagerActivity.setBottomBarVisible(mAllAdapter.getIsModeDelete());
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRightButtonClicked(int pageType, View rightButton) {
        if (mCurrentPageType == 1 && pageType != 0) {
            return;
        }
        // Checks are cleared before the mode flips, so no earlier selection carries into a new
        // delete session or stays after one ends.
        for (Note temp : mAllNoteList) {
            temp.setChecked(false);
        }
        mAllAdapter.setModeDelete(!mAllAdapter.getIsModeDelete());
        mPagerActivity.setBottomBarVisible(mAllAdapter.getIsModeDelete());
        mAllAdapter.notifyDataSetChanged();

    }

    @Override
    public void onStateChanged(int chosePosition, boolean isChecked) {
        // -1 means no item position was given.
        if (chosePosition == -1) {
            return;
        }
        // chosePosition indexes mAllNoteList, so checks are recorded only for the all-works list.
        if (mAllNoteList.get(chosePosition) != null) {
            mAllNoteList.get(chosePosition).setChecked(isChecked);
        }
    }


    @Override
    public void onSuccess(Object result, String reqTag) {
        if (isDestroyed) {
            return;
        }
        if (result != null) {
            ArrayList<Note> allNotes = (ArrayList<Note>) result;
            if (allNotes == null) {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            } else if (allNotes.size() == 0) {
                UiUtils.showShortToastRes(R.string.no_data_current);
            }
            processInitData(allNotes, reqTag);
        } else {
            // A null result becomes the error state through processInitData.
            processInitData(null, reqTag);
        }
    }

    private ResultCallback getDeleteCallback(final ArrayList<String> deleteNoteIds,
                                             final ArrayList<Note> deleteNotes) {
        // Carries the fragment, plus the notes and ids picked in onConfirmClicked, to the delete
        // response.
        return new PersonalWorksDeleteCallback(PersonalWorksFallFragment.this, deleteNotes, deleteNoteIds);
    }

    @Override
    public void onTransferredClicked(boolean isChecked) {
        if (isChecked) {
            mCurrentReqType = 6;
            mCurrentStatus = TRADING_STATUS_E;
            if (mTransferredAdapter == null) {
                requestPersonalNotes(PersonalWorksFallFragment.this, 0, TRADING_STATUS_E);
            } else {
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(mTransferredAdapter);
                }
            }
        } else {
            mCurrentReqType = 1;
            mCurrentStatus = TYPE_WORKS_ALL;
            if (mAllAdapter != null) {
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(mAllAdapter);
                }
            }
        }
    }

    /**
     * Appends a load-more page to the list named by status and notifies that range, for example 20
     * held plus 10 gives an insert at 20 with count 10. An empty or null page, a tag with no
     * adapter yet, or an unknown tag changes nothing. A null status throws NullPointerException,
     * because the switch is on a String.
     */
    public final void processLoadData(ArrayList<Note> list, String status) {
        switch (status) {
            case TYPE_WORKS_ALL:
                if (list != null && list.size() > 0) {
                    if (mAllAdapter != null) {
                        mAllNoteList.addAll(list);
                        mAllAdapter.notifyItemRangeInserted(mAllNoteList.size() - list.size(), list.size());
                    }
                }
                break;
            case TRADING_STATUS_E:
                if (list != null && list.size() > 0) {
                    if (mTransferredAdapter != null) {
                        mTransferreddNoteList.addAll(list);
                        mTransferredAdapter.notifyItemRangeInserted(mTransferreddNoteList.size() - list.size(), list.size());
                    }
                }
                break;
            case TRADING_STATUS_I:
                if (list != null && list.size() > 0) {
                    if (mInTransferAdapter != null) {
                        mInTransferNoteList.addAll(list);
                        mInTransferAdapter.notifyItemRangeInserted(mInTransferNoteList.size() - list.size(), list.size());
                    }
                }
                break;
            case TRADING_STATUS_N:
                if (list != null && list.size() > 0) {
                    if (mNotTransferAdapter != null) {
                        mNotTransferNoteList.addAll(list);
                        mNotTransferAdapter.notifyItemRangeInserted(mNotTransferNoteList.size() - list.size(), list.size());
                    }
                }
                break;
        }
    }

    /**
     * Sets the load result from the page: null gives error, empty gives empty, and anything else
     * gives success. It then appends the page to the list for the tag and creates that tag's
     * adapter on its first call.
     */
    private void processInitData(ArrayList<Note> list, String status) {
        if (list == null) {
            setLoadResult(BaseDataFragment.Result.ERROR);
        } else if (list.size() == 0) {
            setLoadResult(BaseDataFragment.Result.EMPTY);
        } else {
            setLoadResult(BaseDataFragment.Result.SUCCESS);
        }
        // The request tag picks the list and adapter that take the result
        switch (status) {
            case TYPE_WORKS_ALL:
                if (list != null && list.size() > 0) {
                    mAllNoteList.addAll(list);
                }
                checkLoadResult();
                // The all-works adapter is built over mAllNoteList once, and later calls reuse it.
                if (mAllAdapter == null) {
                    mAllAdapter = new UserPersonalNoteAdapter(mActivity, R.layout
                            .item_waterfall_note_new, mAllNoteList, 0);
                    if (mRecyclerView != null) {
                        mRecyclerView.setAdapter(mAllAdapter);
                    }
                }

                break;
            case TRADING_STATUS_E:
                if (list != null && list.size() > 0) {
                    mTransferreddNoteList.addAll(list);
                }
                checkLoadResult();
                // Attaching a new filtered adapter switches the visible grid to that filter right
                // away.
                if (mTransferredAdapter == null) {
                    mTransferredAdapter = new UserPersonalNoteAdapter(mActivity, R.layout
                            .item_waterfall_note_new, mTransferreddNoteList, 0);
                    if (mRecyclerView != null) {
                        mRecyclerView.setAdapter(mTransferredAdapter);
                        mTransferredAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case TRADING_STATUS_I:
                if (list != null && list.size() > 0) {
                    mInTransferNoteList.addAll(list);
                }
                checkLoadResult();
                if (mInTransferAdapter == null) {
                    mInTransferAdapter = new UserPersonalNoteAdapter(mActivity, R.layout
                            .item_waterfall_note_new, mInTransferNoteList, 0);
                    if (mRecyclerView != null) {
                        mRecyclerView.setAdapter(mInTransferAdapter);
                        mInTransferAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case TRADING_STATUS_N:
                if (list != null && list.size() > 0) {
                    mNotTransferNoteList.addAll(list);
                }
                checkLoadResult();
                if (mNotTransferAdapter == null) {
                    mNotTransferAdapter = new UserPersonalNoteAdapter(mActivity, R.layout
                            .item_waterfall_note_new, mNotTransferNoteList, 0);
                    if (mRecyclerView != null) {
                        mRecyclerView.setAdapter(mNotTransferAdapter);
                        mNotTransferAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }

    }

    private void deleteCollections(final ArrayList<String> deleteNoteIds,
                                   final ArrayList<Note> deleteNotes, String requestBy) {
        // The ids go out with the current account; the response goes to the callback built from
        // the same ids and notes.
        HttpManager.getInstance().deleteCollectedNotes(
                getDeleteCallback(deleteNoteIds, deleteNotes),
                deleteNoteIds, mCurrentUserJid,
                requestBy);
    }

    private void getCollectedNotes(ResultCallback callback, int lastId, String requestBy) {
        HttpManager.getInstance().getCollectedNotes(callback, lastId, mCurrentUserJid, requestBy);
    }

    private void deletePersonalNotes(ArrayList<String> deleteNoteIds,
                                     ArrayList<Note> deleteNotes, String categoryId) {


    }

}
