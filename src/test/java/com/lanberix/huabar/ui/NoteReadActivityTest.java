/*
 * Checks the canvas note flow across two users on the shared backend. As the first user, the test
 * opens the drafts box, starts a new drawing, draws two strokes and commits it, then reads the
 * saved note back from backend state. As a second user, it opens the note's detail page, taps the
 * thumbnail and builds the player from the started intent. It then waits for playback to end and
 * checks the content request, the controls, the drawn pixels and the layout size. Native graphics
 * mode makes the bitmap hold real pixels, and a screenshot of the player is saved.
 */
package com.lanberix.huabar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import app.util.SettingsPrefs;

import backend.BackendServer;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoteReadActivityTest {

    /**
     * A note drawn and published on the Canvas board (play way 0) opens, from another user's tap on its
     * picture, the canvas player, which fetches the drawing (GetNoteContent) and plays it to its end: progress
     * full, the play tab back to "play", the strokes drawn on the page.
     */
    @Test
    public void publishedCanvasNotePlaysToItsEnd() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "oldpainter1");
        SettingsPrefs.putStringPref("login_account", "oldpainter1");
        // draft_type 4 is passed to the drafts box, whose new-draft button starts the writing
        // board.
        Intent box = new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class).putExtra("draft_type", 4);
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class, box).setup().get();
        drafts.findViewById(R.id.new_draft).performClick();
        NoteWriteActivity board = Robolectric.buildActivity(NoteWriteActivity.class,
                shadowOf(drafts).getNextStartedActivity()).setup().get();
        idle();
        // Two strokes in screen pixels, one horizontal and one diagonal, are drawn with the
        // writing-board test's helper.
        NoteWriteActivityTest.stroke(board, 260, 600, 460, 600);
        NoteWriteActivityTest.stroke(board, 260, 700, 460, 800);
        // Commits with an empty argument, then polls until the board holds a non-zero note id.
        board.commitNote("");
        waitFor(() -> board.mNoteId != 0);
        backend.State.Note note = server.state().notes.get(board.mNoteId);
        // The stored noteobj must equal what the paint view serialized.
        assertEquals(board.paintView.getDuContent(), note.extra.getString("noteobj"));

        // Switching the saved account makes the rest of the test act as the reader.
        SettingsPrefs.putStringPref("account_username", "oldreader1");
        SettingsPrefs.putStringPref("login_account", "oldreader1");
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                .putExtra(NoteDetailActivity.KEY_NOTE_ID, note.id);
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, detailIntent).setup().get();
        // Waits until the detail fragment has both the note and its author before tapping the
        // thumbnail.
        waitFor(() -> detail.mDetailFragment2 != null && detail.mDetailFragment2.mNote != null
                && detail.mDetailFragment2.mAuthorJid != null);
        detail.findViewById(R.id.img_note_detail_thumbnail).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(NoteReadActivity.class.getName(), play.getComponent().getClassName());
        // The platform reports the player as the top activity of the app's task, as a device does.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = play.getComponent();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        // The player is built only after the task list names it as the top activity.
        NoteReadActivity reader = Robolectric.buildActivity(NoteReadActivity.class, play).setup().get();
        // mReplayFlag is polled as the sign that playback has finished.
        waitFor(() -> reader.mReplayFlag);

        // The backend logs requests by name, and one GetNoteContent call must carry this note's id
        // as its noteid parameter.
        assertTrue(server.state().requests("GetNoteContent").stream().anyMatch(r -> String.valueOf(note.id).equals(r.p("noteid"))));
        assertEquals(reader.noteSeekbar.getMax(), reader.noteSeekbar.getProgress());
        assertEquals(reader.getString(R.string.play), reader.mPlayTab.getText().toString());
        Bitmap page = reader.mPaintView.mBitmap;
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        // Any pixel other than opaque white (0xffffffff) shows that strokes reached the page.
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> p != 0xffffffff));
        // At xhdpi the 640dp screen is 1280 px tall, so a height over 1000 px means the display
        // fills most of it.
        assertTrue(reader.findViewById(R.id.display_for_note).getHeight() > 1000);
        for (int id : new int[] {R.id.note_play_close, R.id.note_play_tab, R.id.note_ff_or_camera_tab, R.id.note_seekbar}) {
            NoteWriteActivityTest.assertOnScreen(reader.findViewById(id));
        }
        // Saved under target/screens for viewing; the back press then closes the player.
        AppStartTest.screenshot(reader, new File("target/screens/canvas_player.png"));
        reader.onBackPressed();
    }

    private static void idle() {
        // Advances the main looper by 600 ms; it is used once, so the new board can settle before
        // strokes are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds of wall time, advancing the looper 100 ms per round and
        // sleeping so background threads can run.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
