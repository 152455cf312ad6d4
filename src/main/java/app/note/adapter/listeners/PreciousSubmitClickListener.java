/*
 * Opens the note settings screen in edit mode for a note in the precious collections. It sends the
 * same extras as the own-note editor, except that is_self_opus is false, no pin or together flag
 * is sent, and a manuscript flag is added.
 */
package app.note.adapter.listeners;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.adapter.PreciousCollectionsAdapter;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;

public class PreciousSubmitClickListener implements View.OnClickListener {
    public final PreciousCollectionsAdapter adapter;
    public final Note note;

    public PreciousSubmitClickListener(PreciousCollectionsAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.mContext,
                SubmitNoteSettingActivity.class);
        intent.putExtra("type", true);
        intent.putExtra("opus_title", note.getNoteTitle());
        intent.putExtra("opus_content", note.getNotebrief());
        intent.putExtra("is_self_opus", false);
        intent.putExtra("opus_tag", note.getRelist2());
        intent.putExtra("play_way", note.getPlayway());
        intent.putExtra("download_coin", note.getDownloadCoin());
        intent.putExtra("play_coin", note.getPlayCoin());
        intent.putExtra("exchange_coin", note.getTradingHuabaCoin());
        intent.putExtra("note_id", note.getNoteId());
        intent.putExtra("noteType", note.getNoteType());
        // The manuscript flag is true only when the adapter's current type is 7.
        intent.putExtra("isManuscriptNote", adapter.mCurrentType == 7);
        adapter.mContext.startActivity(intent);
    }
}
