/*
 * Opens the note detail screen for a message when its text is tapped. It passes the note id, note
 * type and receiver jid, plus the launching context's simple class name as come_from.
 */
package app.message.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;

public final class NoteDetailSpan extends ClickableSpan {
    public final Context context;
    public final HMessage message;

    public NoteDetailSpan(Context context, HMessage message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View widget) {
        // The extras are read from the message when it is tapped, not when the span is built.
        HIntent.create(context, NoteDetailActivity.class)
                .putExtra("come_from", context.getClass().getSimpleName())
                .putExtra("jid", message.getReceiverJid())
                .putExtra("noteId", message.getNoteId())
                .putExtra("noteType", message.getNoteType())
                .start();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Because super is not called, ClickableSpan's link colour and underline are both skipped,
        // so the text keeps its normal look.
        ds.setUnderlineText(false);
    }
}
