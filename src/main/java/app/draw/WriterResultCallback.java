/*
 * Passes a network result on to the writer's UI thread. If the writer is not destroyed, a failure
 * posts a RequestFailRunner and a success posts a LoadDraftRunner, each built with this callback.
 * Neither data nor errorMessage is read.
 */
package app.draw;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.NewOpenglWriter;

public class WriterResultCallback implements ResultCallback {
    public final NewOpenglWriter writer;

    public WriterResultCallback(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onFailure(Object data, String errorMessage) {
        if (writer.isDestroyed()) {
            return;
        }
        writer.runOnUiThread(new RequestFailRunner(this));
    }

    @Override
    public void onSuccess(Object data, String errorMessage) {
        if (writer.isDestroyed()) {
            return;
        }
        writer.runOnUiThread(new LoadDraftRunner(this));
    }
}
