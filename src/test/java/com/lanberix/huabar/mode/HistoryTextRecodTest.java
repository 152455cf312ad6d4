/*
 * Checks that HistoryTextRecod, given an account in the default shared preferences, stores a chat
 * line for a partner and returns it from ReadFilefromSD with its name, its whole text and a time
 * no earlier than the write.
 */
package com.lanberix.huabar.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTextRecodTest {

    /** A chat line whose text holds a "|" is read back whole, with its own time. */
    @Test
    public void messageWithAPipeIsReadBackWhole() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the account name is stored before the record is
        // created below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("account_username", "me@host").commit();
        HistoryTextRecod record = HistoryTextRecod.getInstance(app);
        // The time is taken before setMap, so the stored time must be at least this value.
        long before = System.currentTimeMillis();
        record.setMap(1, "pal", "tea|coffee");
        ArrayList<HashMap<String, String>> rows = record.ReadFilefromSD("pal");
        // Only the last row is checked, so earlier lines already stored for "pal" do not affect
        // the test.
        HashMap<String, String> last = rows.get(rows.size() - 1);
        assertEquals("pal", last.get("name"));
        assertEquals("tea|coffee", last.get("text"));
        assertTrue(Long.parseLong(last.get("time")) >= before);
    }
}
