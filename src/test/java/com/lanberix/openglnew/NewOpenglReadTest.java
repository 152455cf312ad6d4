/*
 * Drives the note player end to end under Robolectric against a local backend. A gzipped drawing
 * with two strokes is stored on the server, and two notes point at it; only the second one also
 * carries a coin price. The free note's detail screen is opened and its picture tapped, and the
 * player is built from the intent that tap recorded. The test then hands the player a surface and
 * polls until playback finishes, before checking the progress, the stroke count and the controls.
 * The paid note goes through the same tap, which must show a buy dialog and send a market request
 * instead of starting anything.
 */
package com.lanberix.openglnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.widget.TextView;

import app.util.SettingsPrefs;

import backend.BackendServer;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewOpenglReadTest {

    /**
     * Tapping the picture of a free note drawn on the engine board opens the engine player, which
     * plays the stored drawing to its end (progress full, its 2 strokes counted, the right tab
     * turns to share) with back, play, speed and the seek bar on screen; a note whose process costs
     * coins asks to buy instead, and plays nothing.
     */
    @Test
    public void noteDrawingPlaysToItsEndAndPaidOneAsksToBuy() throws Exception {
        BackendServer server = BackendServer.startShared();
        // Both account keys get the same name, so every screen opened below sees the same reader.
        SettingsPrefs.putStringPref("account_username", "reader1");
        SettingsPrefs.putStringPref("login_account", "reader1");
        String drawing = "{\"width\":720,\"height\":1280,\"layers\":[{\"uid\":1}],\"strokes\":["
                + "{\"l\":1,\"c\":-16777216,\"w\":8,\"p\":[100,300,200,300,300,300]},"
                + "{\"l\":1,\"c\":-65536,\"w\":8,\"p\":[100,400,300,400]}]}";
        // Closing the GZIP stream in the try block writes its trailer; toByteArray is only read
        // after that, so the stored bytes form a complete gzip file.
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(drawing.getBytes(StandardCharsets.UTF_8));
        }
        server.state().files.put("notes/harbour.hb", gz.toByteArray());
        backend.State.Note free = server.state().addNote("demo", "Harbour at dawn", "Boats", server.state().fileUrl("seed/note1.png"));
        free.extra.put("playway", 2);
        free.extra.put("strokecount", 2);
        free.extra.put("noteossurl", server.state().fileUrl("notes/harbour.hb"));
        backend.State.Note paid = server.state().addNote("demo", "Night market", "Lanterns", server.state().fileUrl("seed/note1.png"));
        // putAll copies playway, strokecount and noteossurl, so the two notes differ only in the
        // playcoin added next.
        paid.extra.putAll(free.extra);
        paid.extra.put("playcoin", 5);

        NoteDetailActivity detail = openNote(free.id);
        detail.findViewById(R.id.img_note_detail_thumbnail).performClick();
        // Under Robolectric the click only records the intent, so the player is built by hand from
        // it.
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewOpenglRead.class.getName(), play.getComponent().getClassName());
        NewOpenglRead reader = Robolectric.buildActivity(NewOpenglRead.class, play).setup().get();
        // Robolectric creates no real surface, so the texture listener is called directly, with a
        // 720×1280 size matching the drawing's stored width and height.
        reader.textureView.onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        // waitFor never fails on a timeout; a stalled playback is caught by the assertion right
        // after it.
        waitFor(() -> reader.playState == 3);
        assertEquals(3, reader.playState);
        assertEquals(460, reader.newread_seekbar.getProgress());
        assertEquals(reader.getString(R.string.paint_num, 2), reader.newread_num_text.getText().toString());
        assertEquals(reader.getString(R.string.share), ((TextView) reader.findViewById(R.id.newread_camera_tab)).getText().toString());
        for (int id : new int[]{R.id.newread_play_close, R.id.newread_play_tab, R.id.newread_camera_tab, R.id.newread_seekbar}) {
            NewOpenglWriterTest.assertOnScreen(reader.findViewById(id));
        }
        AppStartTest.screenshot(reader, new File("target/screens/player.png"));

        NoteDetailActivity other = openNote(paid.id);
        other.findViewById(R.id.img_note_detail_thumbnail).performClick();
        // The dialog can follow a server round trip, so its appearance is polled rather than
        // expected right after the click.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals(other.getString(R.string.note_to_play),
                ((TextView) buy.findViewById(R.id.tv_dialog_btn_right)).getText().toString());
        // Checks that the local server logged a HuabarMarket request with waretype playnote and
        // with the paid note's id as reqid.
        assertTrue(server.state().requests("HuabarMarket").stream().anyMatch(
                r -> "playnote".equals(r.p("waretype")) && String.valueOf(paid.id).equals(r.p("reqid"))));
        // Null means the buy prompt did not start the player as well.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    private static NoteDetailActivity openNote(int noteId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                .putExtra(NoteDetailActivity.KEY_NOTE_ID, noteId);
        NoteDetailActivity activity = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        // Waits until the detail fragment holds this very note and its author, so the thumbnail
        // click that follows acts on loaded data.
        waitFor(() -> activity.mDetailFragment2 != null && activity.mDetailFragment2.mNote != null
                && activity.mDetailFragment2.mNote.getNoteId() == noteId && activity.mDetailFragment2.mAuthorJid != null);
        return activity;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls against a 10 s wall-clock deadline. Each round moves the main looper 100 ms of
        // fake time and sleeps 20 ms of real time, so replies from background threads can be
        // posted and then run. That is at most about 500 rounds, or up to some 50 s of looper
        // time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
