/*
 * Opens a screen for a tapped reply in a feed, based on the first entry of the reply's notes list.
 * Only a Note entry is handled, and any other object leads to no action. Type 12 shows a single
 * picture, type 13 opens a book viewer, and any other type opens the note detail screen. Each
 * click is logged at error level with its type.
 */
package app.adapter.listener;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.model.FeedItem;
import app.util2.AppHelper;

import com.lanberix.huabar.adapter.ReplyAdapter;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.community.activity.HPictureActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.ui.MyBookLookActivity;

import java.util.ArrayList;

public class ReplyItemClickListener implements View.OnClickListener {
    public final ReplyAdapter adapter;
    public final FeedItem reply;

    public ReplyItemClickListener(ReplyAdapter adapter, FeedItem fi) {
        this.adapter = adapter;
        this.reply = fi;
    }

    @Override
    public void onClick(View v) {
        // The notes list must hold at least one entry, since index 0 is read unconditionally.
        Object obj = reply.getNotes().get(0);
        if (obj instanceof Note) {
            Note note = (Note) obj;
            int type = note.getNoteType();
            Log.e("ReplyAdapter", "ItemClick type==" + type);
            if (type == 12) {
                String url = note.getNailPath();
                // A type 12 note with a blank picture path returns before any screen is started.
                if (AppHelper.isBlank(url))
                    return;
                // The viewer gets a one-item list. Its author fields come from the reply
                // (nickname, the status field as a string, and timestamp), its url is the note's
                // nail path, and tagId 0 is passed alongside.
                ArrayList<HPictureActivity.Picture> pictures = new ArrayList<>();
                HPictureActivity.Picture picture = new HPictureActivity.Picture();
                picture.setUserNickname(reply.getNickname());
                picture.setUserHuabarId(String.valueOf(reply.status));
                picture.setCreateTime(reply.getTimestamp());
                picture.setUrl(url);
                pictures.add(picture);
                HIntent.create(adapter.context, HPictureActivity.class).putExtra("url", pictures).putExtra("tagId", 0).start();
            } else if (type == 13) {
                Intent intent = new Intent(adapter.context,
                        MyBookLookActivity.class);
                // come_from carries the simple class name of the adapter's context object.
                intent.putExtra("come_from", adapter.context.getClass().getSimpleName());
                intent.putExtra("noteId", note.getBookid());
                // The book viewer is keyed by the note's book id rather than its note id, with
                // booktype fixed at 2.
                intent.putExtra("booktype", 2);
                adapter.context.startActivity(intent);
            } else {
                Intent intent = new Intent(adapter.context,
                        NoteDetailActivity.class);
                intent.putExtra("come_from", adapter.context.getClass().getSimpleName());
                // The detail screen receives both the note id and the raw note type.
                intent.putExtra("noteId", note.getNoteId());
                intent.putExtra("noteType", type);
                adapter.context.startActivity(intent);
            }
        }
    }
}
