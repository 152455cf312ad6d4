/*
 * Drives AudioListActivity's record button with synthetic touch events and reads the outcome from
 * the latest toast and from which status root is visible. A second test sets an AudioController to
 * playing and calls startRecord directly.
 */
package com.lanberix.huabar.new_version._3d.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version._3d.utils.AudioController;
import com.lanberix.huabar.new_version.view.pops.AudioRecordingPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Voice clip for a 3D note: holding the record button records, releasing stops; a clip under a second is dropped
 * with the code's message, and a new press within 1.5 s of the last start is refused with its message. A start
 * while a clip plays is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest {

    @Test
    public void pressSoonAfterATooShortClipIsRefusedAndShowsNoRecording() {
        // Storage and recording permissions are granted on the application before the page is
        // built; the other test builds the page without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        AudioListActivity page = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        View button = page.findViewById(R.id.record_and_play_button);
        touch(button, MotionEvent.ACTION_DOWN);
        // Down followed at once by up makes a clip far shorter than a second, which brings the
        // too-short toast.
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(page.getString(R.string.audio_too_short), toast());
        // This press comes right after the first start, well inside 1.5 s, so it is refused
        // instead of starting a new recording.
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(page.getString(R.string.operate_too_often), toast());
        // The refused press must leave the recording status hidden and the normal status shown.
        assertEquals(View.GONE, page.findViewById(R.id.root_status_recording).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.root_status_normal).getVisibility());
    }

    @Test
    public void recordStartWhilePlayingKeepsPlaying() {
        AudioController controller = new AudioController();
        AudioListActivity page = Robolectric.buildActivity(AudioListActivity.class).setup().get();
        controller.setRecordingWindow(new AudioRecordingPopupWindow(page));
        // The status is set directly, so startRecord sees a playing controller without any clip
        // actually being played.
        controller.setStatus(AudioController.STATUS_PLAYING);
        controller.startRecord();
        assertTrue(controller.isPlaying());
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Sends one event at (1,1) with down time and event time both set to now, recycles it after
     * dispatch, then idles the main looper so posted work such as toasts and visibility changes
     * runs before the caller asserts.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 1, 1, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
