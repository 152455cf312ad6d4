/*
 * Handles the button of the note result dialog and picks its behaviour from the string resource id
 * it was built with. For the failure id it saves the note again and dismisses the dialog. For the
 * success id it plays any recorded voice, opens the reading screen for the new note, discards the
 * stroke history and finishes the activity. Any other id makes the click do nothing.
 */
package app.note.write;

import android.content.Intent;
import android.view.View;

import app.util2.AppHelper;
import app.draw.path.DrawPathManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.Audio;
import com.lanberix.opengl.play.NoteReadActivity1;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

import java.io.IOException;

public class DialogButtonClickListener implements View.OnClickListener {
    public final NoteWriteActivity1 activity;
    public final int action;

    public DialogButtonClickListener(NoteWriteActivity1 activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == R.string.submit_note_failed) {// 上传失败，重新上传
            activity.saveNote(activity.isNetDraft, false);
            activity.mDialog.dismiss();
        } else if (action == R.string.submit_note_success) {
            // If playback fails, the error is only printed and the reading screen still opens.
            if (!AppHelper.isBlank(activity.voicePath)) {
                try {
                    Audio.getInstance().play(activity.voicePath, true);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            Intent mIntent = new Intent(activity, NoteReadActivity1.class);
            mIntent.putExtra("jid", activity.mJID);
            mIntent.putExtra("noteType", activity.mNoteType);
            mIntent.putExtra("noteId", activity.mNoteId);
            mIntent.putExtra("backgroundurl", activity.maxurl);
            mIntent.putExtra("voice", activity.voicePath);
            mIntent.putExtra("exchangecoin", activity.mExchangeCoin);
            mIntent.putExtra("openurl", AppHelper.buildCopyrightUrl(activity.mNoteId + "", activity.mJID, "check"));
            activity.startActivity(mIntent);
            activity.mDialog.dismiss();
            // The manager is a static singleton that outlives this activity, so visible paths are
            // cleared and redo targets flushed before finish.
            DrawPathManager.getInstance().clearPaths();
            DrawPathManager.getInstance().flushRedoPaths();
            System.gc();
            activity.finish();
        }
    }
}
