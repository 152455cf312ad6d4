/*
 * When tapped, opens either a book viewer or the note detail screen for a message, depending on
 * the message's book id. The launching context's class name goes along as come_from, and the text
 * is drawn without underline or link colour.
 */
package app.message.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.ui.MyBookLookActivity;

public final class NoteOpenSpan extends ClickableSpan {
    public final HMessage message;
    public final Context context;

    public NoteOpenSpan(HMessage message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // For example, a book id of 42 opens MyBookLookActivity with noteId 42. A book id of 0 or
        // less opens NoteDetailActivity with the note fields instead.
        if (message.getBookId() > 0) {
            // The book id is sent under the key noteId, together with booktype 1.
            HIntent.create(context, MyBookLookActivity.class)
                    .putExtra("come_from", context.getClass().getSimpleName())
                    .putExtra("noteId", message.getBookId())
                    .putExtra("booktype", 1)
                    .start();
        } else {
            // Same extras as NoteDetailSpan, so both paths open the same note screen.
            HIntent.create(context, NoteDetailActivity.class)
                    .putExtra("come_from", context.getClass().getSimpleName())
                    .putExtra("noteId", message.getNoteId())
                    .putExtra("jid", message.getReceiverJid())
                    .putExtra("noteType", message.getNoteType())
                    .start();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
