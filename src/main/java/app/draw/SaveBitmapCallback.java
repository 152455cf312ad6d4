/*
 * Callback for the draft backup manager's bitmap save. It forwards the resulting url to the
 * writer's UI thread through SaveResultReturn, which returns it as the activity result.
 */
package app.draw;

import android.content.Intent;

import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.draft.manager.DraftBackupManager;

public class SaveBitmapCallback implements DraftBackupManager.ISaveYueGaoBitmapCallback {
    public final NewOpenglWriter writer;
    public final Intent intent;

    public SaveBitmapCallback(NewOpenglWriter writer, Intent intent) {
        this.writer = writer;
        this.intent = intent;
    }

    @Override
    public void onSaveResult(final String url) {
        writer.runOnUiThread(new SaveResultReturn(this, url));
    }
}
