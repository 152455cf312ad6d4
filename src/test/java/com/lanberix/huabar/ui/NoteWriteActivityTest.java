/*
 * Drives the drawing boards end to end under Robolectric. It opens them from the draft box or from
 * an intent, draws strokes with synthetic touch events, and saves through the board's menu. It
 * then checks the pixels, the path counts and the draft files the boards leave behind, and the GL
 * player screen and share picture. Each test uses the same helpers. stroke dispatches a gesture,
 * idle advances the paused main looper, and waitFor polls a condition while letting background
 * work run. assertOnScreen checks a view against the 720x1280 pixel screen set by the class's
 * config.
 */
package com.lanberix.huabar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import app.draw.path.DrawPathManager;
import app.note.write.DraftUploadCallback;
import app.note.write.DraftUploadHandler;
import app.util.SettingsPrefs;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;
import com.lanberix.opengl.play.NoteReadActivity1;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode backs bitmaps with real pixel buffers, so getPixel reads what a stroke drew
 * and screenshots hold content. The qualifiers give 360 by 640 dp at xhdpi's 2 pixels per dp, a
 * 720x1280 pixel screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoteWriteActivityTest {

    /**
     * The draft box of board type 4 opens the Canvas board; a stroke drawn by touch marks the
     * bitmap, one-back takes it off again, and a drawn page saved from the menu lands in the
     * user's draft folder.
     */
    @Test
    public void canvasBoardDrawsUndoesAndSavesDraft() throws Exception {
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        // Draft type 4 is expected to lead to NoteWriteActivity, the Canvas board, as the
        // assertion below checks.
        Intent box = new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class).putExtra("draft_type", 4);
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class, box).setup().get();
        drafts.findViewById(R.id.new_draft).performClick();
        // Robolectric records started activities instead of launching them, so the board is built
        // by hand from the recorded intent.
        Intent next = shadowOf(drafts).getNextStartedActivity();
        assertEquals(NoteWriteActivity.class.getName(), next.getComponent().getClassName());
        NoteWriteActivity board = Robolectric.buildActivity(NoteWriteActivity.class, next).setup().get();
        idle();

        FrontView view = board.paintView;
        // The probe pixel (360, 640) lies on the stroke's path: y is 640 and x falls between the
        // stroke's ends at 260 and 460. The stroke must therefore change it.
        int before = view.mBitmap.getPixel(360, 640);
        stroke(board, 260, 640, 460, 640);
        assertNotEquals(before, view.mBitmap.getPixel(360, 640));
        // The one-back tap must restore exactly the colour read before the stroke, not merely
        // change it again.
        board.findViewById(R.id.note_one_back).performClick();
        idle();
        assertEquals(before, board.paintView.mBitmap.getPixel(360, 640));
        board.findViewById(R.id.note_pickcolor_tab).performClick();
        // The guide button is tapped so the colour bar checked below is not left covered.
        board.findViewById(R.id.notewrite_zoom_guide_btn).performClick(); // the first visit's guide
        idle();
        assertOnScreen(board.findViewById(R.id.note_color_bar));
        AppStartTest.screenshot(board, new File("target/screens/canvas_board.png"));
        // Tapping the colour tab a second time closes the bar before the next stroke.
        board.findViewById(R.id.note_pickcolor_tab).performClick();

        // A second stroke, at y 700, gives the page content to save after the first was undone.
        stroke(board, 260, 700, 460, 700);
        board.findViewById(R.id.note_mood_tab).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView funcs = menu.findViewById(R.id.other_func_listview);
        // Position 2 of the menu's list is the save entry. It opens the naming dialog read on the
        // next line.
        funcs.performItemClick(null, 2, 0);
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.et_note_title)).setText("Harbour");
        named.findViewById(R.id.tv_dialog_btn_right).performClick();
        // The draft file is named from the typed title plus ".du", inside the board's draft
        // folder.
        File draft = new File(board.getmDraftPath(), "Harbour.du");
        // waitFor gives up after 10 seconds without failing. If the board never reports
        // SAVE_SUCCESS, the length check below is what fails.
        waitFor(() -> board.touchStatus == NoteWriteActivity.TOUCH_STATUS.SAVE_SUCCESS);
        assertTrue(draft.length() > 0);
        assertTrue(new File(board.getmDraftPath(), "Harbour.info").exists());
    }

    /**
     * A commissioned draft on the Canvas board, saved from the menu twice, leaves one copy of its
     * strokes in the net draft file that is uploaded.
     */
    @Test
    public void canvasBoardNetDraftSavedTwiceHoldsItsStrokesOnce() throws Exception {
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        Note note = new Note();
        note.setNoteTitle("Quay");
        note.setOrderId("7");
        // Here the board is opened directly with a Note carrying an order id, not through the
        // draft box.
        NoteWriteActivity board = Robolectric.buildActivity(NoteWriteActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), NoteWriteActivity.class).putExtra("note", (java.io.Serializable) note)).setup().get();
        idle();
        stroke(board, 260, 640, 460, 640);
        // Each pass waits until the board leaves SAVING, so the second save never overlaps the
        // first.
        for (int i = 0; i < 2; i++) {
            board.findViewById(R.id.note_mood_tab).performClick();
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((ListView) menu.findViewById(R.id.other_func_listview)).performItemClick(null, 2, 0);
            waitFor(() -> board.touchStatus != NoteWriteActivity.TOUCH_STATUS.SAVING);
        }
        // The net draft lives under the board's base path in a hidden .netdraft folder, named by
        // the note's title.
        File netDraft = new File(board.path + "/huaba/common/.netdraft/", "Quay.du");
        // Equal lengths mean one copy: with content of n characters, a second save that appended
        // would leave 2n.
        assertEquals(board.paintView.getDuContent().length(), netDraft.length());
    }

    /**
     * The draft box of board type 5 opens the Java GL board; a stroke drawn by touch becomes a
     * path, the page saved from the menu under a typed name lands in the user's draft folder, and the
     * menu's play review opens the GL player with its canvas, back, play, speed and seek bar on screen.
     */
    @Test
    public void glBoardTakesStrokesSavesDraftAndPlaysItBack() throws Exception {
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        // Draft type 5 is expected to lead to NoteWriteActivity1, the Java GL board.
        Intent box = new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class).putExtra("draft_type", 5);
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class, box).setup().get();
        drafts.findViewById(R.id.new_draft).performClick();
        Intent next = shadowOf(drafts).getNextStartedActivity();
        assertEquals(NoteWriteActivity1.class.getName(), next.getComponent().getClassName());
        NoteWriteActivity1 board = Robolectric.buildActivity(NoteWriteActivity1.class, next).setup().get();
        // Two idle calls advance the looper 1.2 seconds in all before the first touch.
        idle();
        idle();

        stroke(board, 260, 640, 460, 640);
        // DrawPathManager is a singleton. One stroke must add exactly one path to it.
        assertEquals(1, DrawPathManager.getInstance().getPathCount());
        board.findViewById(R.id.note_pickcolor_tab).performClick();
        board.findViewById(R.id.notewrite_zoom_guide_btn).performClick(); // the first visit's guide
        idle();
        assertOnScreen(board.findViewById(R.id.note_color_bar));
        AppStartTest.screenshot(board, new File("target/screens/gl_board.png"));
        board.findViewById(R.id.note_pickcolor_tab).performClick();
        board.findViewById(R.id.note_mood_tab).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) menu.findViewById(R.id.other_func_listview)).performItemClick(null, 2, 0);
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.et_note_title)).setText("Lanterns");
        named.findViewById(R.id.tv_dialog_btn_right).performClick();
        waitFor(() -> board.touchStatus == NoteWriteActivity1.TOUCH_STATUS.SAVE_SUCCESS);
        assertTrue(new File(board.getmDraftPath(), "Lanterns.du").length() > 0);

        board.findViewById(R.id.note_mood_tab).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) menu.findViewById(R.id.paint_func)).performItemClick(null, 8, 0); // play review
        // The player is built from the intent the board recorded when play review was chosen.
        NoteReadActivity1 player = Robolectric.buildActivity(NoteReadActivity1.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        idle();
        // The player's view must fill most of the 1280 pixel high screen.
        assertTrue(player.mview.getHeight() > 1000);
        // Each of the player's controls (close, play, speed and seek bar) must be wholly on
        // screen.
        for (int id : new int[] {R.id.note_play_close, R.id.note_play_tab, R.id.note_ff_or_camera_tab, R.id.note_seekbar}) {
            assertOnScreen(player.findViewById(id));
        }
        AppStartTest.screenshot(player, new File("target/screens/gl_player.png"));
    }

    /** A draft of the new GL board (style 6) in the draft box opens that board when tapped. */
    @Test
    public void newGlDraftOpensItsBoard() throws Exception {
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        Intent box = new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class).putExtra("draft_type", 6);
        // A first draft box is built only to find the style 6 tab's folder, so the draft file can
        // be written there before a second box loads.
        File dir = new File(draftTab(Robolectric.buildActivity(DraftActivity.class, box).setup().get()).newDraftDismissPath);
        dir.mkdirs();
        Note note = new Note();
        note.setNoteTitle("Orchard");
        // Writes a serialized Note titled Orchard as Orchard.info in that folder.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "Orchard.info")))) {
            out.writeObject(note);
        }
        // A fresh draft box is built so its tab lists the folder after the file exists.
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class, box).setup().get();
        DraftFragment tab = draftTab(drafts);
        // Waits until the recycler has bound at least one row, the draft written above.
        waitFor(() -> tab.draftRecycler != null && tab.draftRecycler.getChildCount() > 0);
        tab.draftRecycler.getChildAt(0).findViewById(R.id.draft_image).performClick();
        Intent next = shadowOf(drafts).getNextStartedActivity();
        assertEquals(NewOpenglWriter.class.getName(), next.getComponent().getClassName());
        assertEquals("Orchard", ((UiDraft) next.getSerializableExtra("note")).getDraftUiTitle());
    }

    /**
     * Finds the draft box tab whose draftStyle is 6, idling first so the fragments are attached.
     * It throws an AssertionError if no such tab exists.
     */
    private static DraftFragment draftTab(DraftActivity drafts) {
        idle();
        for (Fragment f : drafts.getSupportFragmentManager().getFragments()) {
            if (f instanceof DraftFragment && ((DraftFragment) f).draftStyle == 6) {
                return (DraftFragment) f;
            }
        }
        throw new AssertionError("no draft tab of style 6");
    }

    /**
     * On the GL board, a net draft whose AddDraft request fails is saved locally instead, and the
     * board leaves its saving state.
     */
    @Test
    public void glBoardKeepsANetDraftTheServerRefused() throws Exception {
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        Intent box = new Intent(RuntimeEnvironment.getApplication(), DraftActivity.class).putExtra("draft_type", 5);
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class, box).setup().get();
        drafts.findViewById(R.id.new_draft).performClick();
        NoteWriteActivity1 board = Robolectric.buildActivity(NoteWriteActivity1.class,
                shadowOf(drafts).getNextStartedActivity()).setup().get();
        idle();
        idle();
        stroke(board, 260, 640, 460, 640);
        // As saveNetNote leaves it while the uploads and AddDraft run; then AddDraft fails.
        board.touchStatus = NoteWriteActivity1.TOUCH_STATUS.SAVING;
        // Reports a failed addDraft step straight to the board's upload handler, with no request
        // object. The board is then expected to fall back to a local save.
        new DraftUploadCallback((DraftUploadHandler) board.upHander).onFailure(null, "addDraft");
        waitFor(() -> board.touchStatus == NoteWriteActivity1.TOUCH_STATUS.SAVE_SUCCESS);
        assertEquals(NoteWriteActivity1.TOUCH_STATUS.SAVE_SUCCESS, board.touchStatus);
        // The local draft takes the board's nativeFileName with ".du" added.
        assertTrue(new File(board.getmDraftPath(), board.nativeFileName + ".du").length() > 0);
    }

    /**
     * The GL player's share picture, made from the frame the renderer hands back, is wide enough
     * for its title row: the title ends before the QR code at the right.
     */
    @Test
    public void glPlayerSharePictureKeepsTheTitleClearOfTheQrCode() throws Exception {
        String title = "Lanterns on the Long Winter River";
        // Width 360 and height 480 match the pixel array sent below: 360 * 480 ints, one per
        // pixel.
        Intent play = new Intent(RuntimeEnvironment.getApplication(), NoteReadActivity1.class)
                .putExtra("width", 360).putExtra("height", 480).putExtra("notetitle", title)
                .putExtra("noteauthor", "Margarethe Vandenberghe").putExtra("notetime", 1700000000L);
        NoteReadActivity1 player = Robolectric.buildActivity(NoteReadActivity1.class, play).setup().get();
        idle();
        // The frame the GL renderer hands back for a share (savePic(0)); no GL runs here.
        Message.obtain(player.handler, 0, 0, 0, new int[360 * 480]).sendToTarget();
        idle();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(32); // 16sp
        // The title row starts 50 pixels in (25dp at 2 pixels per dp). It is measured with the
        // book-title brackets around it at 32 pixel text.
        float titleEnd = 50 + paint.measureText("\u300a" + title + "\u300b"); // 25dp in
        // The QR code's left edge is the picture width minus a 50 pixel margin and its 188 pixel
        // width. For example, a 720 wide picture puts it at 482.
        int qrLeft = BitmapFactory.decodeFile(player.mSharePicPath).getWidth() - 50 - 188; // 25dp in, 94dp wide
        assertTrue(titleEnd <= qrLeft);
    }

    /** Shown, laid out and wholly inside the 720x1280 screen. */
    static void assertOnScreen(View view) {
        // isShown needs the view and every ancestor visible, and getGlobalVisibleRect returns
        // false when nothing of it is visible. contains then demands the whole visible rect lie
        // inside 0..720 by 0..1280.
        Rect r = new Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(r) && r.height() > 0
                && new Rect(0, 0, 720, 1280).contains(r));
    }

    /** A finger's stroke through the activity's window. */
    static void stroke(Activity activity, float x0, float y0, float x1, float y1) {
        // Every event shares the down time t, so the view sees one continuous gesture.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves split the line evenly. For 260→460 at y 640 they land at x 280, 300, …
            // 460, every 16 ms.
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        // The up event comes at t+200 ms, after the last move at t+160, on the stroke's end point.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        // Runs whatever the touch handling posted to the main looper before the caller checks
        // results.
        idle();
    }

    private static void idle() {
        // Advances the paused main looper's clock by 600 ms, running every task due in that time,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The deadline uses wall-clock time, because the looper clock only moves when idled.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves the looper 100 ms, so posted and delayed callbacks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep lets background threads, such as saves, make progress between rounds.
            Thread.sleep(20);
        }
    }
}
