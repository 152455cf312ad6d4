/*
 * Click handler that opens the NewOpenglWriter activity from FirstActivity with an explicit intent
 * that carries no extras.
 */
package app.draw;

import android.content.Intent;
import android.view.View;

import com.lanberix.openglnew.FirstActivity;
import com.lanberix.openglnew.NewOpenglWriter;

public class OpenWriterClickListener implements View.OnClickListener {
    public final FirstActivity activity;

    public OpenWriterClickListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, NewOpenglWriter.class);
        activity.startActivity(i);
    }
}
