package app.callback;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.Audio;
import com.lanberix.huabar.ui.NoteReadActivity;
import com.lanberix.huabar.ui.NoteWriteActivity;

import java.io.IOException;

import app.brush.PaintHistory;
import app.util2.AppHelper;

public class NoteWriteDialogClick implements View.OnClickListener{

    public final NoteWriteActivity activity;
    public final int messageId;

    public NoteWriteDialogClick(NoteWriteActivity activity, int messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    /**
     * 保存草稿或者发布笔记的对话框的单击处理
     */
    @Override
    public void onClick(View view) {
        if (messageId == R.string.submit_note_failed) {
            activity.saveNote(activity.isNetDraft, false);
            activity.mDialog.dismiss();
            return;
        }
        if (messageId == R.string.submit_note_success) {				//完成情况打开笔记
            // Audio is prepared only when a voice path exists. An IOException is printed and the
            // reader still opens.
            if (!AppHelper.isBlank(activity.voicePath)) {
                try {
                    Audio.getInstance().prepare(activity.voicePath, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Intent it = new Intent(activity, NoteReadActivity.class);
            it.putExtra("jid", activity.mJID);
            it.putExtra("noteType", activity.mNoteType);
            it.putExtra("noteId", activity.mNoteId);
            it.putExtra("backgroundurl", activity.maxurl);
            it.putExtra("voice", activity.voicePath);
            it.putExtra("exchangecoin", activity.mExchangeCoin);
            it.putExtra("openurl", AppHelper.buildCopyrightUrl(activity.mNoteId + "", activity.mJID, "check"));
            activity.startActivity(it);
            activity.mDialog.dismiss();

            // PaintHistory is a singleton, so without these resets it would still hold this note's
            // offsets and history after the screen closes.
            PaintHistory.getInstance().offsetX = 0;
            PaintHistory.getInstance().offsetY = 0;
            PaintHistory.getInstance().clearAll();
            // System.gc only requests a collection, made after the history has been cleared.
            System.gc();
            activity.finish();
        }
    }
}
