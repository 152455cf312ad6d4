/*
 * Makes one user follow another, opens the followed-people list and waits until it loads. It then
 * taps the rows just outside the person entries and checks that the activity keeps running.
 */
package com.lanberix.huabar.ui;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.State;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttentionPersonListActivityTest {

    /** Tapping the list's header or footer row picks no one and does not crash the screen. */
    @Test
    public void headerAndFooterTapsPickNoOne() throws Exception {
        State state = BackendServer.startShared().state();
        state.userOrCreate("painterfriend");
        state.followsOf("follower").add("painterfriend");
        SettingsPrefs.putStringPref("account_username", "follower");
        SettingsPrefs.putStringPref("login_account", "follower");
        AttentionPersonListActivity list = Robolectric.buildActivity(AttentionPersonListActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // The list loads asynchronously, so this loop advances the main looper in 100 ms steps for
        // at most ten seconds.
        while (list.personList.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        list.onItemClick(null, null, 0, 0);
        // With one person loaded, positions 0 and size + 1 (here 2) fall on the header and footer.
        // Both calls pass null views, so the handler must cope without them.
        list.onItemClick(null, null, list.personList.size() + 1, 0);

        assertFalse(list.isFinishing());
    }
}
