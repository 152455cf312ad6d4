/*
 * Checks that the post-creation screen refuses a title with a special character and posts it once
 * corrected. Both taps go through publish, which calls the activity's own click handler with the
 * top-right button. The shared backend's State confirms the post arrived, and waitFor polls it for
 * up to 10 seconds.
 */
package com.lanberix.huabar.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.State;

import com.lanberix.huabar.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectingSortActivityTest {

    /** A title refused for its special character, once corrected, is posted on the next tap. */
    @Test
    public void correctedTitleIsPostedAfterARefusal() throws Exception {
        State s = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "writer1");
        // Opens the screen for plate id 10002 as writer1.
        SelectingSortActivity create = open(10002);
        ((EditText) create.findViewById(R.id.titleTxt)).setText("a<b");
        publish(create);
        // The refusal is read from Robolectric's latest toast text. No post is expected from this
        // tap.
        assertEquals(create.getString(R.string.special_character), ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.titleTxt)).setText("Still life");
        publish(create);
        // Waits for a row in posts whose jid is writer1. Its name field must hold the corrected
        // title.
        waitFor(() -> !s.where("posts", "jid", "writer1").isEmpty());
        assertEquals("Still life", s.where("posts", "jid", "writer1").get(0).getString("name"));
    }

    /** The top bar's publish button goes to the screen's own click handler (the bar itself is not wired here). */
    private static void publish(SelectingSortActivity create) {
        // Calls onClick directly with the button, so the path under test is the screen's own
        // handler.
        create.onClick(create.findViewById(R.id.top_right_btn));
    }

    private static SelectingSortActivity open(int plateId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectingSortActivity.class)
                .putExtra("plateid", plateId);
        // Builds and runs the activity through create, start and resume with the plate id in its
        // intent.
        return Robolectric.buildActivity(SelectingSortActivity.class, intent).setup().get();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Deadline of 10 wall-clock seconds. The method returns silently on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances the main looper 100 ms per round, then sleeps 20 ms so server threads can
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
