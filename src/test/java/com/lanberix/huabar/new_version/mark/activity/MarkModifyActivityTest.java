/*
 * Tests the tag screens for works and their roles under Robolectric against the shared back end.
 * The first test edits a seeded note's tags. It opens the tag search for a result, creates a new
 * work from a typed keyword, saves it on the note, and checks that the work's page lists the note.
 * The second test seeds a work with two roles and checks that the top-bar setting button follows
 * the role page shown. Both tests remove the rows they add, because the back end's state persists
 * across the run.
 */
package com.lanberix.huabar.new_version.mark.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.lanberix.huabar.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarkModifyActivityTest {

    /**
     * On a note's tag editor the work row opens the tag search, which refuses an empty keyword; a
     * new work typed there is created (AddTagInfo) and set on the note, and that work's tag page
     * lists the note.
     */
    @Test
    public void workTagIsCreatedSetOnNoteAndListed() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "demo");
        SettingsPrefs.putStringPref("login_account", "demo");
        // The note is found among the seeded notes by its headline "Blue cat"; get throws if it is
        // missing.
        int noteId = server.state().notesNewestFirst().stream().filter(n -> n.headline.equals("Blue cat")).findFirst().get().id;
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), MarkModifyActivity.class).putExtra("noteid", noteId);
        MarkModifyActivity tags = Robolectric.buildActivity(MarkModifyActivity.class, edit).setup().get();
        ListView rows = tags.findViewById(R.id.ciyuan_listview);
        // Row 0 of the tag list is built straight from the adapter; its work title opens the
        // search.
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.work_title).performClick();
        // The search is started for a result, and its Intent is kept to hand the answer back
        // later.
        ShadowActivity.IntentForResult asked = shadowOf(tags).getNextStartedActivityForResult();
        SearchMarkActivity search = Robolectric.buildActivity(SearchMarkActivity.class, asked.intent).setup().get();
        EditText keyword = search.findViewById(R.id.et_keyword_input);
        // Searching with an empty keyword is refused with the please-input-keyword toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.please_input_keyword), toast());
        keyword.setText("Forest Tale");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search's result code and Intent are delivered to the tag editor as the system would.
        shadowOf(tags).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Delivering the result opens a confirm dialog, and confirming it creates the typed work.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The work id becomes positive once the back end has assigned an id to the new tag.
        waitFor(() -> tags.ciyuanBeanArrayList.get(0).getWorkId() > 0);
        int workId = tags.ciyuanBeanArrayList.get(0).getWorkId();
        assertEquals("Forest Tale", server.state().row("tags", workId).getString("taginfo"));
        // The editor's confirm sends the tags, and the note then carries a usertagid in its extra
        // data.
        tags.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> server.state().notes.get(noteId).extra.getString("usertagid") != null);

        Intent page = new Intent(RuntimeEnvironment.getApplication(), MarkContentActivity.class)
                .putExtra("type", MarkContentActivity.ORIGINAL_TAG).putExtra("originalid", workId);
        MarkContentActivity content = Robolectric.buildActivity(MarkContentActivity.class, page).setup().get();
        waitFor(() -> content.fragmentArray.size() > 0 && !content.fragmentArray.get(0).mNoteList.isEmpty());
        assertEquals(noteId, content.fragmentArray.get(0).mNoteList.get(0).getNoteId());
        // the stand-in is shared by the tests of this run: take the tag off again
        server.state().notes.get(noteId).extra.remove("usertagid");
        // The new work's tag row is also removed, so later tests do not list it.
        server.state().table("tags").removeIf(t -> t.getIntValue("id") == workId);
    }

    /** Swiped from a work's first role to its second, the setting button opens the second role's settings. */
    @Test
    public void settingAfterSwipeOpensTheRoleShown() throws Exception {
        State s = BackendServer.startShared().state();
        // A work has oftagid 0, and each of its roles points to the work through oftagid; Fox and
        // Owl are the first and second roles.
        int workId = s.insert("tags", J.o("jid", "demo", "tagtype", "original", "taginfo", "Two Roles", "oftagid", 0, "info", "")).getIntValue("id");
        s.insert("tags", J.o("jid", "demo", "tagtype", "role", "taginfo", "Fox", "oftagid", workId, "info", ""));
        int owl = s.insert("tags", J.o("jid", "demo", "tagtype", "role", "taginfo", "Owl", "oftagid", workId, "info", "")).getIntValue("id");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), MarkContentActivity.class)
                .putExtra("type", MarkContentActivity.ORIGINAL_TAG).putExtra("originalid", workId);
        MarkContentActivity content = Robolectric.buildActivity(MarkContentActivity.class, page).setup().get();
        // both role pages have loaded (each page's first load builds its view)
        waitFor(() -> content.fragmentArray.size() == 2 && content.fragmentArray.get(0).mSwipeLayout != null
                && content.fragmentArray.get(1).mSwipeLayout != null);
        // The pager moves to the second role, and idling the looper runs the page-change callbacks
        // before the button is clicked.
        content.mark_viewpager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        content.findViewById(R.id.iv_top_bar_right1).performClick();
        Intent settings = shadowOf(content).getNextStartedActivity();
        assertEquals("role", settings.getStringExtra("type"));
        // The settings Intent must name Owl's id, as a string, and not Fox's.
        assertEquals(String.valueOf(owl), settings.getStringExtra("roleid"));
        // The work and both of its roles are removed from the shared tags table.
        s.table("tags").removeIf(t -> t.getIntValue("id") == workId || t.getIntValue("oftagid") == workId);
    }

    private static String toast() {
        // Reads the latest toast's text from its view, which must be a TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Polls the condition, running the main looper 100 ms and sleeping 20 ms per round, and gives
     * up silently after 10 s.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
