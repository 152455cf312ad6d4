/*
 * Appends a further page of notes to NoteDetailFragment's mNoteList for the together view. The
 * swipe indicator stops first on every outcome. A null or empty page gives the "no more data"
 * toast, and a failure gives the "service unavailable" toast. The grid and pager are redrawn only
 * while isTogether is set.
 */
package app.note.detail.listener;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

import java.util.ArrayList;

public class TogetherLoadCallback implements ResultCallback {

    private final NoteDetailFragment fragment;

    public TogetherLoadCallback(NoteDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj, String type) {
        fragment.stopSwipe(fragment.mSwipeLayout);
        if (null != obj) {
            ArrayList<Note> list = (ArrayList<Note>) obj;
            if (AppHelper.isListEmpty(list)) {
                UiUtils.showShortToastRes(R.string.no_more_data);
            } else {
                // Notes are appended even when the together view is hidden; only the redraws
                // depend on it.
                fragment.mNoteList.addAll(list);

                // 当且仅当在当前页面时
                if (fragment.isTogether) {
                    if (null != fragment.togetherAdapter) {
                        final int count = list.size();
                        // One header row comes first: with 8 old and 4 new items this notifies 4
                        // items from 12 - 4 + 1 = 9.
                        fragment.mGridWrapper.notifyItemRangeInserted(fragment.mNoteList.size() - count + 1, count);
                    }
                }

                // The pager gets a full refresh under the same isTogether condition as the grid
                // notification.
                if (fragment.isTogether) {
                    if (null != fragment.notePagerAdapter) {
                        fragment.notePagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            UiUtils.showShortToastRes(R.string.no_more_data);
        }
    }

    @Override
    public void onFailure(Object info, String extra) {
        fragment.stopSwipe(fragment.mSwipeLayout);
        UiUtils.showShortToastRes(R.string.service_unavailable);
    }
}
