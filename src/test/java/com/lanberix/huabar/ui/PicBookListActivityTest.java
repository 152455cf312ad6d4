/*
 * Checks the public picture-book list and the book viewer against rows put straight into the
 * shared backend's State. Books and pages are inserted under the state's lock. The list activity
 * then loads, and a tap opens PicBookLookActivity with the chosen book. The viewer must show only
 * pages that have a note. A second test hides every book and checks that "load more" leaves the
 * list empty and open. waitFor polls the main looper for up to 10 seconds.
 */
package com.lanberix.huabar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.view.ScrollLayout;
import com.lanberix.huabar.view.pullulistview.PullUpListView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicBookListActivityTest {

    /**
     * The public picture-book list shows the submitted books with a cover (not a book still without one); a tap
     * opens the book with its filled pages, the cover's text shown first.
     */
    @Test
    public void listedBookOpensWithItsPages() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        int bookid;
        // All rows go in as one block under the State's monitor.
        synchronized (server.state()) {
            List<State.Note> notes = server.state().notesOf("demo");
            // The listed book uses demo's first note as cover and URL, and its bookstatus is 1.
            bookid = server.state().insert("books", J.o("jid", "demo", "title", "Sea tales", "bookbrief", "A cat at sea",
                    "url", notes.get(0).url, "coverid", notes.get(0).id, "bookstatus", 1, "elements", new JSONArray()))
                    .getIntValue("id");
            // Page order 0 holds the cover's text, which the viewer must show first in its brief
            // view.
            server.state().insert("bookpages", J.o("bookid", bookid, "pageorder", 0, "noteid", notes.get(0).id, "text", "A cat at sea"));
            server.state().insert("bookpages", J.o("bookid", bookid, "pageorder", 1, "noteid", notes.get(1).id, "text", "The storm"));
            // A page with note id 0 and empty text. It is not expected among the viewer's pages.
            server.state().insert("bookpages", J.o("bookid", bookid, "pageorder", 2, "noteid", 0, "text", ""));
            // A second book with bookstatus 1 but no URL and cover id 0. It must not reach the
            // list, so the count stays at 1.
            server.state().insert("books", J.o("jid", "painter7", "title", "No cover yet", "bookbrief", "", "url", "",
                    "coverid", 0, "bookstatus", 1, "elements", new JSONArray()));
        }
        PicBookListActivity list = Robolectric.buildActivity(PicBookListActivity.class).setup().get();
        ListView books = list.findViewById(R.id.book_list);
        waitFor(() -> list.mBookAdapter.getCount() > 0);
        assertEquals(1, list.mBookAdapter.getCount());
        assertEquals("Sea tales", list.mBookAdapter.getItem(0).getBookname());
        // The tap position skips the list's header views, so it hits the first book row whatever
        // the header count.
        books.performItemClick(null, books.getHeaderViewsCount(), 0); // the first row, under the pull header
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PicBookLookActivity.class.getName(), open.getComponent().getClassName());

        PicBookLookActivity look = Robolectric.buildActivity(PicBookLookActivity.class, open).setup().get();
        ScrollLayout pages = look.findViewById(R.id.book_look_scroll);
        // Two children: the cover and the page with order 1. The empty page is left out.
        waitFor(() -> pages.getChildCount() == 2);
        assertEquals(2, pages.getChildCount()); // the cover and the one filled page
        assertEquals("A cat at sea", ((TextView) look.findViewById(R.id.book_look_brif)).getText().toString());
        // The open intent must carry the inserted book's id and the owner's jid.
        assertTrue(open.getIntExtra("bookid", 0) == bookid && "demo/HuaLiao".equals(open.getStringExtra("jid")));
    }

    /** With no listed book, a tap on "load more" keeps the list screen open and empty. */
    @Test
    public void loadMoreWithNoListedBookKeepsTheList() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "painter7");
        synchronized (server.state()) {
            // Setting bookstatus 0 on every stored book leaves nothing listable.
            for (JSONObject book : server.state().table("books")) {
                book.put("bookstatus", 0);
            }
        }
        PicBookListActivity list = Robolectric.buildActivity(PicBookListActivity.class).setup().get();
        ((PullUpListView) list.findViewById(R.id.book_list)).mFooterView.performClick();
        // A fixed 500 ms idle, not waitFor, because the check is that nothing arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, list.mBookAdapter.getCount());
        assertTrue(!list.isFinishing());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls until done or 10 wall-clock seconds pass, idling the looper 100 ms and sleeping 20
        // ms each round.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
