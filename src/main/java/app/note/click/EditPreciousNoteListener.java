/*
 * Opens SubmitNoteSettingActivity to edit a note from the precious collections list. It passes the
 * note's title, brief, tags, play way, coin prices, id and type. is_self_opus is false, and no
 * canStickNote or isTogetherNote extra is sent.
 */
package app.note.click;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.adapter.multi.PreciousCollectionsAdapterMulti;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;

public class EditPreciousNoteListener implements View.OnClickListener {
    public final PreciousCollectionsAdapterMulti adapter;
    public final Note note;

    public EditPreciousNoteListener(PreciousCollectionsAdapterMulti adapterMulti, Note note) {
        this.adapter = adapterMulti;
        this.note = note;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.mContext, SubmitNoteSettingActivity.class);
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
        // isManuscriptNote is true only when the adapter's current type is 7.
        intent.putExtra("isManuscriptNote", adapter.mCurrentType == 7);
        adapter.mContext.startActivity(intent);
    }
}
