/*
 * Runnable that shows a long toast with the path of the restored note file.
 */
package app.notes.playback;

import android.widget.Toast;

import app.util2.AppHelper;

import com.lanberix.opengl.play.NoteReadActivity1;

public class RestoreToastTask implements Runnable{
    public final NoteReadActivity1 activity;

    public RestoreToastTask(NoteReadActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A blank note title falls back to the name recever. For example, the title Trip shows
        // Trip.du.
        String fileName=AppHelper.isBlank(activity.mNoteTitle)?"recever":activity.mNoteTitle;
        Toast.makeText(activity, "文件恢复至/huaba/" + fileName + ".du", Toast.LENGTH_LONG).show();
    }
}
