/*
 * Runnable that focuses a view and then opens the soft keyboard for it.
 */
package app.util2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardRunnable implements Runnable {
    public final View view;
    public ShowKeyboardRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) this.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput acts on the focused view, so focus is taken before the request.
        this.view.requestFocus();
        inputManager.showSoftInput(this.view, 0);
    }
}
