/*
 * Handles a click on a precious collection note. Depending on the adapter's isChoseCover mode, it
 * opens either the image clip screen on the note's thumbnail or the note's detail page.
 */
package app.note.adapter.listeners;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.me.adapter.PreciousCollectionsAdapter;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.ui.ImageClipActivity;

public class PreciousNoteClickListener implements View.OnClickListener {
    public final PreciousCollectionsAdapter adapter;
    public final Note note;

    public PreciousNoteClickListener(PreciousCollectionsAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }
    @Override
    public void onClick(View v) {
        // Mode 1 clips the thumbnail as it is, mode 2 adds isClipCircle for a circular clip, and
        // any other value opens the detail page.
        if (adapter.isChoseCover == 1){
            Intent intent = new Intent(adapter.mContext, ImageClipActivity.class);
            intent.putExtra("url", note.getNailPath());
            adapter.mContext.startActivity(intent);
        }else if (adapter.isChoseCover == 2){
            Intent intent = new Intent(adapter.mContext, ImageClipActivity.class);
            intent.putExtra("url", note.getNailPath());
            intent.putExtra("isClipCircle",true);
            adapter.mContext.startActivity(intent);
        }else{
            Intent intent = new Intent(adapter.mContext, NoteDetailActivity.class);
            // The detail page receives the simple class name of the adapter's context as its
            // come_from source, together with the note id, the author id and the note type.
            intent.putExtra("come_from", adapter.mContext.getClass().getSimpleName());
            intent.putExtra("noteId", note.getNoteId());
            intent.putExtra("jid", note.getNoteAuthorId());
            intent.putExtra("noteType", note.getNoteType());
            adapter.mContext.startActivity(intent);
        }
    }
}
