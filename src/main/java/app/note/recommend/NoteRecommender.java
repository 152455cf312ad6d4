/*
 * Lets a user recommend a note through a confirmation dialog and a server request.
 * showRecommendDialog skips any note whose id is in recommendedIds. Confirming calls
 * submitRecommend, which adds the id and sends the request, and RecommendCallback removes the id
 * when the reply arrives. This blocks a second dialog for the same note while its request is
 * pending. detach clears the list and drops the activity, which makes the callback ignore late
 * replies.
 */
package app.note.recommend;

import android.app.Activity;

import app.util2.AppHelper;
import app.net.request.ApiClient;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.view.dialog2.NoteRecommendDialog;

import java.util.ArrayList;
import java.util.List;

public class NoteRecommender {
    public Activity activity;
    public List<Integer> recommendedIds;

    public NoteRecommender(Activity activity) {
        this.activity = activity;
        recommendedIds = new ArrayList<>();
    }

    public static void sendRecommend(NoteRecommender recommender, Note note, String recommendType) {
        recommender.submitRecommend(note, recommendType);
    }

    public static List getRecommendedIds(NoteRecommender recommender) {
        return recommender.recommendedIds;
    }

    public static Activity getActivity(NoteRecommender recommender) {
        return recommender.activity;
    }

    public final void showRecommendDialog(final Note mNote) {
        if (recommendedIds.contains(mNote.getNoteId())) {
            return;
        }

        NoteRecommendDialog dialog = new NoteRecommendDialog(activity);
        dialog.setOnConfirmedListener(new NoteRecommendConfirmListener(this, mNote));
        dialog.show();
    }

    public static NoteRecommender create(Activity activity) {
        return new NoteRecommender(activity);
    }

    public void recommend(Note note) {
        showRecommendDialog(note);
    }

    public final void submitRecommend(Note note, String recommentType) {
        recommendedIds.add(note.getNoteId());
        // The request sends a single data parameter holding a JSON string of jid, noteid and
        // recomtype, with the note id converted to a string.
        ApiClient.getInstance().getRecommendNotes(new RecommendCallback(this, note),
                ParamMap.create().add("data", JSON.toJSONString(
                        ParamMap.create().add("jid", AppHelper.getUserDirectory())
                                .add("noteid", String.valueOf(note.getNoteId()))
                                .add("recomtype", recommentType))));
    }

    public void detach() {
        activity = null;
        recommendedIds.clear();
    }
}
