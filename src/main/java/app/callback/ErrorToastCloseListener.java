/*
 * Click listener that calls finish on the error toast activity, whichever view was clicked.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.ui.ErrorToastActivity;

public class ErrorToastCloseListener implements View.OnClickListener {
    public final ErrorToastActivity activity;

    public ErrorToastCloseListener(ErrorToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
