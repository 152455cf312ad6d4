/*
 * Exercises the personal book feature on top of the shared backend state. The first test buys a
 * book with credit, fills it from the note picker and sets its cover through the cover editor and
 * a mark dialog. It then opens, comments on and re-edits the book, checking the stored book rows
 * after each save. The activities built here are not linked, so each step builds the next activity
 * from the started intent and feeds its result back with receiveResult. The second test checks
 * that an emptied book table clears the list for two and three columns. Helpers pick notes, send
 * touches, search view trees for text and poll the looper.
 */
package com.lanberix.huabar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.SettingsPrefs;
import app.util.UiUtils;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The 4000dp-tall screen qualifier below lets grids and lists lay out many rows as child views,
 * which getChildAt and the text search depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class MyBookListActivityTest {

    /**
     * A book bought on the book list gets two of the user's notes and a cover with a title; saved, it is
     * listed, opens with those notes, and a comment written on it shows.
     */
    @Test
    public void bookIsMadeFromTwoNotesListedAndCommented() throws Exception {
        State state = BackendServer.startShared().state();
        // 2500 credits go in and the purchase leaves 500, so the book costs 2000.
        state.userOrCreate("bookmaker").credit = 2500;
        // The note ids are kept to check which notes become the book's cover and pages.
        int tide = state.addNote("bookmaker", "Tide pool", "", state.fileUrl("seed/note1.png")).id;
        int gull = state.addNote("bookmaker", "Gull", "", state.fileUrl("seed/note2.png")).id;
        SettingsPrefs.putStringPref("account_username", "bookmaker");
        SettingsPrefs.putStringPref("login_account", "bookmaker");
        MyBookListActivity list = Robolectric.buildActivity(MyBookListActivity.class).setup().get();
        list.findViewById(R.id.create_btn).performClick();
        View dialog = list.createBookDialog.getWindow().getDecorView();
        // Pressed first with an empty title, the add button must show the missing-title toast.
        dialog.findViewById(R.id.add_btn).performClick();
        assertEquals(list.getString(R.string.add_title_for_book_toast), toast());
        ((EditText) dialog.findViewById(R.id.add_edit)).setText("Seaside");
        dialog.findViewById(R.id.add_btn).performClick();
        // The purchase goes through the backend, so the test polls until the list starts the
        // editor for a result.
        waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        assertEquals(500, state.user("bookmaker").credit);

        // The editor: two notes are added from the user's own works.
        IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        MyBookEditActivity editor = Robolectric.buildActivity(MyBookEditActivity.class, edit.intent).setup().get();
        // The editor loads the book asynchronously, hence the wait for bookBean before adding
        // notes.
        waitFor(() -> editor.bookBean != null);
        editor.bookedit_add.performClick();
        pick(editor, "Tide pool", "Gull");
        assertEquals(2, editor.bookBean.getElementList().size());

        // The cover: a note, a title and a must label.
        editor.bookedit_image.performClick();
        IntentForResult coverIntent = shadowOf(editor).getNextStartedActivityForResult();
        MyBookCoverEditActivity cover = Robolectric.buildActivity(MyBookCoverEditActivity.class, coverIntent.intent).setup().get();
        cover.findViewById(R.id.cover_image).performClick();
        pick(cover, "Gull");
        ((EditText) cover.findViewById(R.id.title_edit)).setText("Seaside days");
        cover.findViewById(R.id.relative4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View marks = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The mark cell gets a raw down/up touch pair rather than performClick, so touch listeners
        // on it run.
        touch(((GridView) marks.findViewById(R.id.note_mark_select_must)).getChildAt(0).findViewById(R.id.mark_linear));
        marks.findViewById(R.id.confirm_button).performClick();
        cover.findViewById(R.id.save).performClick();
        // The cover editor's result code and intent are handed to the book editor by hand.
        shadowOf(editor).receiveResult(coverIntent.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        editor.findViewById(R.id.book_edit_save).performClick();
        waitFor(editor::isFinishing);
        // The first books row for the user is the one just saved; coverid must be Gull's id.
        JSONObject book = state.where("books", "jid", "bookmaker").get(0);
        assertEquals("Seaside days", book.getString("title"));
        assertEquals(gull, book.getIntValue("coverid"));
        assertEquals(2, book.getJSONArray("elements").size());

        // Back on the list, the book shows and opens with its notes; a comment on it shows.
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, null);
        waitFor(() -> shows(list.book_gridview, "Seaside days"));
        assertTrue(shows(list.book_gridview, "Seaside days"));
        View card = null;
        // Takes the first grid child that has a book image, skipping children without one.
        for (int i = 0; card == null && i < list.book_gridview.getChildCount(); i++) {
            card = list.book_gridview.getChildAt(i).findViewById(R.id.iv_waterfall_item);
        }
        card.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        MyBookLookActivity look = Robolectric.buildActivity(MyBookLookActivity.class, open).setup().get();
        View page = look.getWindow().getDecorView();
        waitFor(() -> look.mBookBean != null && shows(page, "Seaside days"));
        // The pages must come back Gull first, then Tide pool, although the picker tapped Tide
        // pool first.
        assertEquals(Arrays.asList(gull, tide), Arrays.asList(look.mBookBean.getElementList().get(0).getNoteid(),
                look.mBookBean.getElementList().get(1).getNoteid()));
        look.findViewById(R.id.book_detail_action_comment).performClick();
        look.mCommentReplyDialog.mEditText.setText("Lovely sea");
        look.mCommentReplyDialog.mTvSend.performClick();
        // The comment list creates rows only near its visible part, so the test scrolls through it
        // to find the new text.
        waitFor(() -> scrolledTo(look.findViewById(R.id.list_page_container), "Lovely sea"));
        assertTrue(scrolledTo(look.findViewById(R.id.list_page_container), "Lovely sea"));
        assertTrue(shows(look.findViewById(R.id.list_page_container), "sec ago")); // the comment's time, in English
        // The backend's comment row for this book id must hold the text sent.
        assertEquals("Lovely sea", state.where("bookcomments", "bookid", book.getIntValue("id")).get(0).getString("content"));

        // Edited again from its page: a new cover and title are stored.
        look.findViewById(R.id.iv_top_bar_right).performClick();
        // The top bar's right button opens a popup list; its row at position 2 starts the book
        // editor, which the next line builds.
        look.bpw.mListview.performItemClick(null, 2, 2);
        MyBookEditActivity again = Robolectric.buildActivity(MyBookEditActivity.class, shadowOf(look).getNextStartedActivity()).setup().get();
        again.bookedit_image.performClick();
        IntentForResult recover = shadowOf(again).getNextStartedActivityForResult();
        MyBookCoverEditActivity cover2 = Robolectric.buildActivity(MyBookCoverEditActivity.class, recover.intent).setup().get();
        cover2.findViewById(R.id.cover_image).performClick();
        pick(cover2, "Tide pool");
        ((EditText) cover2.findViewById(R.id.title_edit)).setText("Seaside weeks");
        cover2.findViewById(R.id.save).performClick();
        // The second cover result is handed back the same way as the first.
        shadowOf(again).receiveResult(recover.intent, shadowOf(cover2).getResultCode(), shadowOf(cover2).getResultIntent());
        again.findViewById(R.id.book_edit_save).performClick();
        waitFor(again::isFinishing);
        assertEquals("Seaside weeks", state.where("books", "jid", "bookmaker").get(0).getString("title"));
        // After the second save, the stored cover switches from Gull's id to Tide pool's.
        assertEquals(tide, state.where("books", "jid", "bookmaker").get(0).getIntValue("coverid"));
    }

    /** With two or three columns (two adapter classes), a refresh after the user's last book is gone lists no book. */
    @Test
    public void refreshAfterTheLastBookIsGoneListsNoBook() throws Exception {
        State state = BackendServer.startShared().state();
        // Each column count uses its own user, booklost2 then booklost3, so the two runs do not
        // see each other's book in the shared state.
        for (int columns = 2; columns <= 3; columns++) {
            String jid = "booklost" + columns;
            JSONObject book = state.insert("books", J.o("jid", jid, "title", "Lost shore", "pagenum", 1));
            SettingsPrefs.putStringPref("account_username", jid);
            SettingsPrefs.putIntPref("user_column_count", columns);
            // The column preference is reloaded before the activity is built, so the list starts
            // with that column count.
            UiUtils.loadColumnCount();
            Intent open = new Intent(RuntimeEnvironment.getApplication(), MyBookListActivity.class).putExtra("jid", jid);
            MyBookListActivity list = Robolectric.buildActivity(MyBookListActivity.class, open).setup().get();
            waitFor(() -> list.reviewedAdapter.getCount() == 1);
            // Synchronized on the state, so the removal does not interleave with other code locked
            // on the same object.
            synchronized (state) {
                state.table("books").remove(book);
            }
            // Refreshing after the removal must bring the adapter's count from 1 to 0.
            list.onWaterfallRefresh();
            waitFor(() -> list.reviewedAdapter.getCount() == 0);
            assertEquals("columns " + columns, 0, list.reviewedAdapter.getCount());
        }
    }

    /** Picks the notes with these titles on the note picker the activity opened, and hands the result back. */
    private static void pick(Activity from, String... titles) throws Exception {
        // Builds the picker from the request the activity made and waits until it has at least one
        // row per title.
        IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        AddNoteActivity picker = Robolectric.buildActivity(AddNoteActivity.class, request.intent).setup().get();
        waitFor(() -> picker.allSendlist.size() >= titles.length);
        for (String title : titles) {
            // Every row whose title matches is tapped, with its index passed as both position and
            // id; a title with no row taps nothing.
            for (int i = 0; i < picker.allSendlist.size(); i++) {
                if (title.equals(picker.allSendlist.get(i).getNoteTitle())) {
                    picker.mItemClickListener.onItemClick(picker.mListView, null, i, i);
                }
            }
        }
        picker.findViewById(R.id.add_attach_ok).performClick();
        // Hands the picker's result code and intent back to the activity that requested them.
        shadowOf(from).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void touch(View v) {
        // Down and up share a start time and are 50 ms apart at point (1, 1); idling afterwards
        // runs any work the touch posted.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list item by item, as a user would, until the text shows. */
    private static boolean scrolledTo(ListView list, String text) {
        // Selects each index in turn and idles so the list lays out rows near it. Returns false at
        // once for an empty list, or when no row ever shows the text.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            if (shows(list, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View v, String text) {
        // Depth-first search that matches on a substring, so a longer text containing the given
        // one also counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast was shown. A toast whose view is a TextView gives that view's text;
        // otherwise the shadow's recorded text is used.
        return t == null ? null : t.getView() instanceof TextView
                ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to ten seconds of wall time, advancing the looper 100 ms per round and
        // sleeping so background threads can run.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
