/*
 * Handles the server reply to a note recommendation. Both paths return early once the recommender
 * is detached. Otherwise they remove the note id from the pending list. A RecommendNoteResult with
 * result code "1" shows a success toast and marks the note as not recommendable; any other reply
 * shows a data error.
 */
package app.note.recommend;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.RecommendNoteResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class RecommendCallback implements ResultCallback {
    public final NoteRecommender owner;
    public final Note note;

    public RecommendCallback(NoteRecommender owner, Note note) {
        this.owner = owner;
        this.note = note;
    }

    @Override
    public void onFailure(Object o, String extra) {
        if (NoteRecommender.getActivity(owner) == null) {
            return;
        }

        UiUtils.showNetworkErrorToast();
        // The Integer cast selects List.remove(Object). Passing an int would remove by index
        // instead.
        NoteRecommender.getRecommendedIds(owner).remove((Integer) note.getNoteId());
    }

    @Override
    public void onSuccess(Object o, String extra) {
        if (NoteRecommender.getActivity(owner) == null) {
            return;
        }

        NoteRecommender.getRecommendedIds(owner).remove((Integer) note.getNoteId());
        if (o instanceof RecommendNoteResult) {
            if ("1".equals(((RecommendNoteResult) o).getResultcode())) {
                UiUtils.showShortToastRes(R.string.recommend_succeed);
                note.setCanRecommend(false);
            } else {
                UiUtils.showDataErrorToast();
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }
}
