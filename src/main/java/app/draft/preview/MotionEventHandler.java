/*
 * Declares a single dispatchTouch entry point taking one MotionEvent.
 */
package app.draft.preview;

import android.view.MotionEvent;

public class MotionEventHandler {
    public void dispatchTouch(MotionEvent event) {
        throw null;
    }
}
