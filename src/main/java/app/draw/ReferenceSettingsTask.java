/*
 * Persists one reference picture setup for the current user and draft: its path, its transform
 * matrix and the draft identity. The setup is stored through the repository singleton.
 */
package app.draw;

import android.graphics.Matrix;
import android.net.Uri;

import com.lanberix.huabar.greenrobot.db.entries.HReferenceSettings;
import com.lanberix.openglnew.NewOpenglWriter;

import app.apply.manager.HMessageRepository;

public class ReferenceSettingsTask implements Runnable {
    public final NewOpenglWriter writer;
    public final Uri uri;
    public final String userJid;
    public final Matrix matrix;

    public ReferenceSettingsTask(NewOpenglWriter writer, Uri uri, String userJid, Matrix matrix) {
        this.writer = writer;
        this.uri = uri;
        this.userJid = userJid;
        this.matrix = matrix;
    }

    @Override
    public void run() {
        // A null uri, or a uri with no path, stores an empty path rather than null.
        String picturePath = (uri != null && uri.getPath() != null) ? uri.getPath() : "";

        HReferenceSettings setting = new HReferenceSettings();
        setting.setUserJid(userJid);
        // The draft is read when the task runs, not when it is built.
        setting.setNoteTitle(writer.mDraft.getIdentity());
        setting.setPicturePath(picturePath);
        setting.setMatrix(matrix);

        HMessageRepository.getInstance().saveReferenceSettings(setting);
    }
}
