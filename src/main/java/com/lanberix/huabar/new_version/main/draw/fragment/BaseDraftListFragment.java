/*
 * Common base for draft lists shown inside DraftListActivity. It builds a three-column grid over
 * mDraftList, mirrors the activity's edit and check-all state, and drives a two-button bottom bar
 * that is enabled only while drafts are checked. Checked flags live on the UiDraft items
 * themselves and are changed by cover taps, check-all and mode changes. In sending mode, a tap
 * instead hands the tapped draft to the activity through setSelectedDraft, after type, image and
 * local-file checks. initView relies on mDraftActivity, which initData sets and registers for
 * activity callbacks; onDestroyView unregisters it.
 */
package com.lanberix.huabar.new_version.main.draw.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.draft.store.DraftRepository;
import app.file.FileUtils;
import app.util.AppContext;
import app.util.AppUtils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;
import com.lanberix.huabar.new_version.main.draw.adapter.DraftListAdapter;
import com.lanberix.huabar.new_version.view.LoadingPage;
import com.lanberix.huabar.new_version.view.dialog.OnButtonDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDraftListFragment extends BaseDataFragmentImpl
        implements MultiItemTypeAdapter.OnItemClickListener, DraftListActivity.OnStateChangedListener {

    public SwipeToLoadLayout mSwipeLayout;
    /**
     * Final, so it is refilled in place rather than replaced; the adapter is built over this same
     * list.
     */
    public final List<UiDraft> mDraftList = new ArrayList<>();
    public DraftListAdapter mAdapter;
    public boolean isCheckMode;
    public View mRootBottomBar;
    public TextView mTvLeftOperate;
    public TextView mTvRightOperate;

    public DraftListActivity mDraftActivity;
    public boolean isCheckAll;

    /**
     * EMPTY gets the no-draft text; every other result gets the retry text.
     */
    @Override
    public String getPageDataText(LoadingPage.LoadingResult result) {
        if (result == LoadingPage.LoadingResult.EMPTY) {
            return AppContext.getString2(R.string.temp_no_draft);
        } else {
            return AppContext.getString2(R.string.data_wrong_click_retry);
        }
    }

    @Override
    public void initData() {
        // Registers for each new view, since onDestroyView unregisters; registering twice has no
        // effect.
        if (mDraftActivity == null && mActivity instanceof DraftListActivity) {
            mDraftActivity = (DraftListActivity) mActivity;
        }
        if (mDraftActivity != null) {
            mDraftActivity.registerStateChangeListener(this);
        }

    }

    /**
     * Copies edit and check-all state from the activity, disables the buttons, and lets
     * onEditModeChanged show or hide the bar. A pending check-all is applied last so that it can
     * re-enable them.
     */
    @Override
    public void initView(View rootView) {
        isCheckMode = mDraftActivity.isEditMode();
        isCheckAll = mDraftActivity.isCheckAll();

        mSwipeLayout = findView(R.id.swipeToLoadLayout, rootView);
        mRootBottomBar = findView(R.id.root_draft_bottom_bar, rootView);
        mTvLeftOperate = findView(R.id.tv_draft_left_operate, rootView);
        mTvRightOperate = findView(R.id.tv_draft_right_operate, rootView);

        final RecyclerView recyclerView = findView(R.id.swipe_target, rootView);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity.getApplicationContext(), 3));
        mAdapter = new DraftListAdapter(mActivity, mDraftList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setCheckMode(isCheckMode);

        recyclerView.addItemDecoration(new GridSpaceDecoration(AppContext.dpToPx(15), 0, true, 1));
        changeOperateState(false);
        onEditModeChanged(isCheckMode);

        if (!isCheckAll) {
            return;
        }
        onCheckAllClicked(true);
    }

    /**
     * Guards calls that arrive before initView has built the adapter.
     */
    public void notifyItemChanged(int position) {
        if (null == mAdapter) {
            return;
        }
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_draft_cover: {
                // The cover's tag is another view, and that view's tag holds the row position.
                Object tag = v.getTag();
                if (!(tag instanceof View)) {
                    return;
                }
                Object tagInner = ((View) tag).getTag();
                if (!(tagInner instanceof Integer)) {
                    return;
                }
                int position = (int) tagInner;
                final UiDraft draft = mDraftList.get(position);
                // Locked drafts cannot be toggled in any mode.
                if (draft.isLocked()) {
                    AppContext.showShortToastRes(R.string.note_locked_remind);
                    return;
                }
                // In sending mode, note types 6 and 9 and drafts with imported pictures are
                // refused. Otherwise the toggle goes to onSendingDraftChanged and leaves the
                // bottom bar alone.
                if (mDraftActivity.isSendingDraft()) {
                    if (draft.getNoteType() == 6 ||
                            draft.getNoteType() == 9) {
                        AppContext.showShortToastRes(R.string.send_draft_note_type_limit);
                        return;
                    }
                    if (draft.getPicCount() > 0) {
                        AppContext.showShortToastRes(R.string.cant_use_draft_pic_imported);
                        return;
                    }
                    draft.setChecked(!draft.isChecked());
                    onSendingDraftChanged(draft);
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                draft.setChecked(!draft.isChecked());
                mAdapter.notifyItemChanged(position);
                onOperateStateChanged();
            }
            break;
        }
    }

    /**
     * Enabled means green styling with this fragment as click listener. Disabled greys both
     * buttons and removes their listeners, so taps do nothing.
     */
    public void changeOperateState(boolean isEnable) {
        if (isEnable) {
            mTvLeftOperate.setBackground(AppContext.getSkinDrawable(R.drawable.shape_btn_bg_29cc88_trans_r18));
            mTvRightOperate.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r18);
            mTvLeftOperate.setTextColor(AppContext.getColor2(R.color.new_color_29CC88));
            mTvRightOperate.setTextColor(AppContext.getColor2(R.color.new_color_FFFFFF));
            mTvLeftOperate.setOnClickListener(this);
            mTvRightOperate.setOnClickListener(this);
        } else {
            mTvLeftOperate.setBackground(AppContext.getSkinDrawable(R.drawable.shape_bg_eee_r18));
            mTvRightOperate.setBackground(AppContext.getSkinDrawable(R.drawable.shape_bg_eee_r18));
            mTvLeftOperate.setTextColor(AppContext.getSkinColor(R.color.new_color_AAAAAA));
            mTvRightOperate.setTextColor(AppContext.getSkinColor(R.color.new_color_AAAAAA));
            mTvLeftOperate.setOnClickListener(null);
            mTvRightOperate.setOnClickListener(null);
        }
    }

    /**
     * Returns null, not an empty list, when mDraftList is empty; otherwise keeps checked drafts
     * that are not locked. For example, a checked, a checked-and-locked and an unchecked item
     * yield one draft.
     */
    public List<UiDraft> getCheckedList() {
        if (AppUtils.isCollectionEmpty(mDraftList)) {
            return null;
        }
        List<UiDraft> checkedDrafts = new ArrayList<>();
        for (UiDraft draft : mDraftList) {
            if (draft.isChecked() && !draft.isLocked()) {
                checkedDrafts.add(draft);
            }
        }
        return checkedDrafts;
    }

    /**
     * Stores the flag even for an empty list, then flips only the rows whose state differs and
     * notifies just those. The buttons follow the flag itself, not the checked items, and are left
     * untouched when the list is empty.
     */
    @Override
    public void onCheckAllClicked(boolean isCheckAll) {
        this.isCheckAll = isCheckAll;
        if (AppUtils.isCollectionEmpty(mDraftList)) {
            return;
        }

        final int size = mDraftList.size();
        for (int i = 0; i < size; i++) {
            final UiDraft uiDraft = mDraftList.get(i);
            if (uiDraft == null) {
                continue;
            }
            if (isCheckAll) {
                if (!uiDraft.isChecked()) {
                    uiDraft.setChecked(true);
                    notifyItemChanged(i);
                }
            } else {
                if (uiDraft.isChecked()) {
                    uiDraft.setChecked(false);
                    notifyItemChanged(i);
                }
            }
        }
        changeOperateState(isCheckAll);
    }

    /**
     * Enables the buttons as soon as any draft is checked, locked ones included. Disables them
     * otherwise, and for an empty list.
     */
    public void onOperateStateChanged() {
        if (AppUtils.isCollectionEmpty(mDraftList)) {
            changeOperateState(false);
            return;
        }
        for (UiDraft uiDraft : mDraftList) {
            if (uiDraft.isChecked()) {
                changeOperateState(true);
                return;
            }
        }
        changeOperateState(false);
    }

    /**
     * Unchecking clears the activity's selection. A checked draft of type 4 or 2 is selected
     * directly. Any other type needs a file at the local store path built from its draft name.
     * Without that file, the draft is unchecked and redrawn, and a dialog asks the user to open it
     * first.
     */
    public void onSendingDraftChanged(UiDraft draft) {
        if (!draft.isChecked()) {
            mDraftActivity.setSelectedDraft(null);
        } else {
            if (draft.getDraftType() == 4
                    || draft.getDraftType() == 2) {
                mDraftActivity.setSelectedDraft(draft);
            } else {
                final boolean ready = FileUtils.existsPath(DraftRepository.getInstance().getLocalStore().joinDuPath(draft.getDraftName()));
                if (ready) {
                    mDraftActivity.setSelectedDraft(draft);
                } else {
                    mDraftActivity.setSelectedDraft(null);
                    draft.setChecked(false);
                    mAdapter.notifyItemChanged(mDraftList.indexOf(draft));
                    new OnButtonDialog(mActivity).show(AppContext.getString2(R.string.sending_draft_open_before_send));
                }
            }
        }
    }

    /**
     * Ignores null and drafts not in this list, then unchecks and redraws the one found.
     */
    @Override
    public void onSendingDraftDeSelected(UiDraft draft) {
        if (null == draft) {
            return;
        }
        if (!mDraftList.contains(draft)) {
            return;
        }
        draft.setChecked(false);
        mAdapter.notifyItemChanged(mDraftList.indexOf(draft));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDraftActivity != null) {
            mDraftActivity.unRegisterStateChangeListener(this);
        }
    }

    /**
     * The flags update even before the view exists, and leaving edit mode also clears isCheckAll.
     * Outside edit mode, and in sending mode even while editing, every check is cleared and the
     * bar hidden. Otherwise the bar shows with its buttons disabled. All rows are redrawn
     * afterwards.
     */
    @Override
    public void onEditModeChanged(boolean isEditMode) {
        isCheckMode = isEditMode;
        if (!isEditMode) {
            isCheckAll = false;
        }
        if (mRootBottomBar == null) {
            return;
        }
        if (isCheckMode && !mDraftActivity.isSendingDraft()) {
            // 只有发送的时候不需要展示这些
            mRootBottomBar.setVisibility(View.VISIBLE);
            changeOperateState(false);
        } else {
            resetDraftCheckMode();
            mRootBottomBar.setVisibility(View.GONE);
        }
        if (null != mAdapter) {
            mAdapter.setCheckMode(isCheckMode);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the flags without notifying the adapter; onEditModeChanged redraws afterwards.
     */
    public void resetDraftCheckMode() {
        if (AppUtils.isCollectionEmpty(mDraftList)) {
            return;
        }
        for (UiDraft uiDraft : mDraftList) {
            uiDraft.setChecked(false);
        }
    }
}
