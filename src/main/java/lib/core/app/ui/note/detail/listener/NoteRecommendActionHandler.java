package lib.core.app.ui.note.detail.listener;

import android.content.Context;

import app.home.cards.NoteActionHandler;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteRecommend;

/**
 * Click handler of a recommended note's cell (user area and praise); the note card handler
 * already reads the recommend holder's praise and animation views.
 */
public class NoteRecommendActionHandler extends NoteActionHandler {

    public NoteRecommendActionHandler(Context context, AdapterNoteRecommend.NoteRecommendHolder holder, Note note, int classId) {
        super(context, holder, note, classId);
    }
}
