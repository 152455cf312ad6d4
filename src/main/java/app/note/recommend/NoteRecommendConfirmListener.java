/*
 * Passes the recommend dialog's confirmation to NoteRecommender. The first confirmed parameter,
 * turned into a string, becomes the recommend type submitted for the stored note.
 */
package app.note.recommend;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnConfirmedListener;

public class NoteRecommendConfirmListener implements OnConfirmedListener {
    public final NoteRecommender owner;
    public final Note note;

    public NoteRecommendConfirmListener(NoteRecommender owner, Note note) {
        this.owner = owner;
        this.note = note;
    }

    @Override
    public void onConfirmed(Object... param) {
        NoteRecommender.sendRecommend(owner, note, param[0].toString());
    }
}
