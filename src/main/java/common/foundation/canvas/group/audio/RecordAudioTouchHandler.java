/*
 * Turns touches on a view into press-and-hold recording events. A down press sets the recording
 * flag, shows the view as pressed and calls onRecordAudioStart on each listener; an up or cancel
 * clears the pressed look and, through end, calls onRecordAudioEnd. The recording flag keeps start
 * and end paired, so repeated downs or ups notify no one twice. detach ends any running recording
 * before dropping the listeners.
 */
package common.foundation.canvas.group.audio;

import android.view.MotionEvent;
import android.view.View;

import com.lanberix.openglnew.grouppainting.interfaces.ILongClickRecordAudioStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Press-and-hold to record: pressing the view starts a voice recording, lifting the finger (or a
 * cancelled gesture) ends it. The state listeners are told both.
 */
public class RecordAudioTouchHandler implements View.OnTouchListener {
    /**
     * Listeners are kept in the order added; null and duplicate registrations are ignored.
     */
    private final List<ILongClickRecordAudioStateListener> listeners = new ArrayList<>();
    private boolean recording;

    public void addStateListener(ILongClickRecordAudioStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down that arrives while a recording is still running does not start another
                // one or notify again.
                if (!recording) {
                    recording = true;
                    v.setPressed(true);
                    // Iterates a copy, so a listener that adds listeners or detaches during the
                    // callback does not disturb this loop.
                    for (ILongClickRecordAudioStateListener l : new ArrayList<>(listeners)) {
                        l.onRecordAudioStart();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                end();
                return true;
            default:
                // Other actions, such as moves, are claimed only while a recording runs.
                return recording;
        }
    }

    private void end() {
        // With no recording there is nothing to end, so an up after detach or a repeated cancel
        // sends no end event.
        if (!recording) {
            return;
        }
        recording = false;
        for (ILongClickRecordAudioStateListener l : new ArrayList<>(listeners)) {
            l.onRecordAudioEnd();
        }
    }

    /** Ends a recording in progress and forgets the listeners. */
    public void detach() {
        // Ends first, so the listeners still hear that the recording stopped before they are
        // removed.
        end();
        listeners.clear();
    }
}
