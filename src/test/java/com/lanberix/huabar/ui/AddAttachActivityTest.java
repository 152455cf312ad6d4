/*
 * Seeds one note for a logged-in user and opens the attachment picker in edit mode. It then taps
 * the picker's first row three times and checks that the row ends up selected. The picker fills
 * its list asynchronously, so the test advances the main looper until the list is non-empty or ten
 * seconds pass.
 */
package com.lanberix.huabar.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.State;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddAttachActivityTest {

    /** In edit mode a note checked, unchecked and tapped again is checked again. */
    @Test
    public void editModeNoteCanBePickedAgain() throws Exception {
        State state = BackendServer.startShared().state();
        state.addNote("attacher", "Harbour", "", state.fileUrl("seed/note1.png"));
        SettingsPrefs.putStringPref("account_username", "attacher");
        SettingsPrefs.putStringPref("login_account", "attacher");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAttachActivity.class).putExtra("fromedit", true);
        AddAttachActivity picker = Robolectric.buildActivity(AddAttachActivity.class, intent).setup().get();
        // Polls for up to ten seconds of wall time. The short sleep lets other threads deliver the
        // backend's response between looper advances.
        long end = System.currentTimeMillis() + 10000;
        while (picker.allSendlist.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        // Three taps on row 0 toggle it on, off and on again, so an odd count must leave it
        // checked.
        for (int tap = 0; tap < 3; tap++) {
            picker.mItemClickListener.onItemClick(picker.mListView, null, 0, 0);
        }

        assertTrue(picker.allSendlist.get(0).isChecked());
    }
}
