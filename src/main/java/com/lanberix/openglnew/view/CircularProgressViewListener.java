/*
 * Receives a circular progress view's progress, progress-end, mode-change and reset events.
 */
package com.lanberix.openglnew.view;

public interface CircularProgressViewListener {
    void onProgressUpdate(float progress);

    void onProgressUpdateEnd(float progress);

    void onModeChanged(boolean isIndeterminate);

    void onAnimationReset();
}
