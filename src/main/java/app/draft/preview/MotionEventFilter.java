/*
 * Exposes one touch-dispatch method that receives a MotionEvent.
 */
package app.draft.preview;

import android.view.MotionEvent;

public class MotionEventFilter {
    public void dispatchTouch(MotionEvent event) {
        throw null;
    }
}
