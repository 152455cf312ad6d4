/*
 * Turns a cloud draft list response into UiDraft items and applies them to a
 * BaseCloudDraftFragment. Without a swipe layout it sets the whole-page load result to EMPTY,
 * SUCCESS or ERROR. With one, it replaces the list on pull-to-refresh or appends on load-more, and
 * then ends the swipe. Each bean must be a Note that DraftConverter can convert.
 */
package app.draft.callback;

import app.util.AppUtils;
import app.util.UiUtils;
import app.draft.convert.DraftConverter;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.main.draw.fragment.BaseCloudDraftFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.util.ArrayList;
import java.util.List;

public class CloudDraftLoadCallback implements ResultCallback {
    public final BaseCloudDraftFragment fragment;

    public CloudDraftLoadCallback(BaseCloudDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object data, String errorMsg) {
        if (fragment.isDestroyed) return;
        // A null swipe layout is treated as the first page load, so the error goes to the page
        // state rather than a toast.
        if (fragment.mSwipeLayout == null) {
            fragment.setLoadResult(BaseDataFragment.Result.ERROR);
        } else {
            UiUtils.showDataErrorToast();
            fragment.finishSwipe(fragment.mSwipeLayout);
        }
    }

    @Override
    public void onSuccess(Object data, String innerId) {
        if (fragment.isDestroyed) return;
        // A payload that is not a List counts as a failed load.
        if (!(data instanceof List)) {
            UiUtils.showDataErrorToast();
            fragment.setLoadResult(BaseDataFragment.Result.ERROR);
            fragment.finishSwipe(fragment.mSwipeLayout);
            return;
        }

        List beans = (List) data;
        List<UiDraft> drafts = new ArrayList<>(beans.size());
        UiDraft draft;
        for (Object bean : beans) {
            // Items that are not Notes, or that the converter returns as null, are skipped
            // silently, so drafts can be shorter than beans.
            if (!(bean instanceof Note)) continue;
            Note note = (Note) bean;
            draft = DraftConverter.noteToUiDraft(note);
            if (draft == null) continue;
            draft.setDraftType(fragment.getDraftType());
            draft.setReqId(note.getAppreid());
            // New items take the fragment's current select-all state, so items loaded while
            // everything is checked show as checked.
            draft.setChecked(fragment.isCheckAll);
            drafts.add(draft);
        }

        // First load: the list is replaced, and an empty result shows the EMPTY state instead of
        // locking drafts.
        if (fragment.mSwipeLayout == null) {
            fragment.mDraftList.clear();
            fragment.mDraftList.addAll(drafts);
            if (fragment.mDraftList.isEmpty()) {
                fragment.setLoadResult(BaseDataFragment.Result.EMPTY);
            } else {
                fragment.lockDraft();
                fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
            }
        } else {
            // Pull-to-refresh replaces the whole list, and then the lock state is applied again
            // over all of it.
            if (fragment.mSwipeLayout.isRefreshing()) {
                fragment.mDraftList.clear();
                fragment.mDraftList.addAll(drafts);
                fragment.lockDraft();
                fragment.mAdapter.notifyDataSetChanged();
            } else if (fragment.mSwipeLayout.isLoadingMore()) {
                if (!AppUtils.isCollectionEmpty(drafts)) {
                    fragment.mDraftList.addAll(drafts);
                    fragment.lockDraft();
                    // Start index is the old size: with 20 items plus 10 new ones the size is 30,
                    // so the range starts at 30 - 10 = 20 and covers 10 items.
                    fragment.mAdapter.notifyItemRangeInserted(fragment.mDraftList.size() - drafts.size(), drafts.size());
                }
            }
            fragment.finishSwipe(fragment.mSwipeLayout);
        }
    }
}
