/*
 * Runnable that closes the writer's progress dialog, returns the given intent as an OK result and
 * finishes the activity; the result is set before finish so the caller receives it.
 */
package app.draw;

import android.app.Activity;
import android.content.Intent;

import com.lanberix.openglnew.NewOpenglWriter;

public class FinishWithResult implements Runnable {
    public final NewOpenglWriter writer;
    public final Intent intent;

    public FinishWithResult(NewOpenglWriter writer, Intent intent) {
        this.writer = writer;
        this.intent = intent;
    }

    @Override
    public void run() {
        writer.dismissProgressDialog();
        writer.setResult(Activity.RESULT_OK, intent);
        writer.finish();
    }
}
