/*
 * Tests the publish path for a drawing and two refusals on its settings screens. The main test
 * draws on the GL board and is refused first without points and then without a stroke. It opens
 * the settings screen from the board's result intent, fills title, labels and description across
 * three screens, and returns the result to the board. It then checks the stored note, the gzipped
 * draft, the points balance, the Home feed card and the detail screen. cardOf searches a view tree
 * for a feed card by title. touch taps a view, toast reads the latest message, idle runs 200 ms of
 * the looper, and waitFor polls for up to 10 seconds.
 */
package com.lanberix.huabar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.fragment.NoteLabelSelectFragment;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.new_version.at.activities.NoteDescriptionInputActivity;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.openglnew.NewOpenglWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The 4000dp tall screen lets the settings list and the feed lay out all their rows as child
 * views, so getChildAt(i) reaches row i.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SubmitNoteSettingActivityTest {

    /**
     * A drawing on the board is published: the board refuses without points or strokes, the settings
     * screen without a title or label (the code's messages); with a title, a label and a description the
     * drawing's draft and picture are uploaded, the stand-in stores the note, points are taken, and the
     * note shows in the Home feed and opens in note detail.
     */
    @Test
    public void drawingIsPublishedWithTitleLabelAndDescription() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "lightkeeper");
        SettingsPrefs.putStringPref("login_account", "lightkeeper");
        // The draft box's "new drawing" opens the board; the engine gets its surface.
        DraftListActivity drafts = Robolectric.buildActivity(DraftListActivity.class).setup().get();
        idle();
        drafts.findViewById(R.id.tv_create_draft).performClick();
        NewOpenglWriter board = Robolectric.buildActivity(NewOpenglWriter.class, shadowOf(drafts).getNextStartedActivity())
                .setup().get();
        // Hands the board's texture view a surface of 720 by 1280 pixels, so drawing can begin.
        board.textureView.onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        idle();
        // The board's publish: without points, then without a stroke, the code's messages show.
        SettingsPrefs.putIntPref("my_points", 0);
        board.commitNote();
        assertEquals(board.getString(R.string.privilege_no_enough_points), toast());
        SettingsPrefs.putIntPref("my_points", 20);
        board.commitNote();
        assertEquals(board.getString(R.string.note_content_null), toast());
        View canvas = board.textureView;
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // The stroke runs along y 300 from x 100 to 300 in ten 20 pixel steps, 120, 140, …
            // 300.
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100 + 20 * i, 300, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 300, 300, 0));
        idle();
        assertEquals(1, board.strokeNum);
        // With a stroke the board saves the drawing (picture and .du) and opens the settings.
        board.commitNote();
        // A one-element array lets the lambda keep the intent it pops. Each getNext call removes
        // one recorded start, so unrelated starts are skipped until the settings screen appears.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(board).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(SubmitNoteSettingActivity.class.getName()));
        ShadowActivity.IntentForResult settings = started[0];
        // The draft bytes are read now, to compare later with what the server stored.
        byte[] du = Files.readAllBytes(new File(settings.intent.getStringExtra("path") + ".du").toPath());
        ActivityController<SubmitNoteSettingActivity> controller =
                Robolectric.buildActivity(SubmitNoteSettingActivity.class, settings.intent).setup();
        SubmitNoteSettingActivity activity = controller.get();
        // Publish is tapped only after the labels have loaded, so the empty-title refusal is what
        // shows.
        waitFor(() -> !activity.getNormalLabelList().isEmpty());
        activity.findViewById(R.id.btn_noteinfo_publish).performClick();
        assertEquals(activity.getString(R.string.noteinfo_toast_settitle), toast());

        ListView rows = activity.findViewById(R.id.lv_noteinfo_setting);
        ((TextView) rows.getChildAt(1).findViewById(R.id.et_noteinfo_input)).setText("Lighthouse");
        activity.findViewById(R.id.btn_noteinfo_publish).performClick();
        assertEquals(activity.getString(R.string.noteinfo_toast_choselabel), toast());

        // Labels: the label row opens the label page; "original" is a must, then a normal label.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        idle();
        GridView must = activity.findViewById(R.id.grid_label_must);
        touch(must.getChildAt(0).findViewById(R.id.mark_linear));
        GridView normal = activity.findViewById(R.id.grid_label_normal);
        // Any normal label still selected is clicked to deselect it, so only label 0 is chosen
        // below.
        for (int i = 0; i < normal.getCount(); i++) {
            if (activity.getNormalLabelList().get(i).isSelected()) { // left selected by an earlier screen
                normal.performItemClick(normal.getChildAt(i), i, i);
            }
        }
        AppreciationClassifyBean label = activity.getNormalLabelList().get(0);
        normal.performItemClick(normal.getChildAt(0), 0, 0);
        activity.findViewById(R.id.btn_label_save).performClick();
        idle();
        ListView rows2 = activity.findViewById(R.id.lv_noteinfo_setting);
        String labels = ((TextView) rows2.getChildAt(2).findViewById(R.id.tv_noteinfo_show)).getText().toString();
        // The label row must start with the original-creation text and also hold the chosen
        // label's name.
        assertTrue(labels, labels.startsWith(activity.getString(R.string.original_creation)) && labels.contains(label.getClassinfo()));

        // The description row opens the description screen; its text comes back to the settings.
        rows2.getChildAt(3).findViewById(R.id.et_noteinfo_input).performClick();
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteDescriptionInputActivity.class.getName(), input.getComponent().getClassName());
        // Pausing and stopping the settings screen, and later restarting it, follows the lifecycle
        // it goes through while the description screen covers it.
        controller.pause().stop();
        NoteDescriptionInputActivity description = Robolectric.buildActivity(NoteDescriptionInputActivity.class, input).setup().get();
        ((TextView) description.findViewById(R.id.et_description_input)).setText("Drawn at dusk");
        // Confirming must finish the description screen.
        description.findViewById(R.id.right_text).performClick();
        assertTrue(description.isFinishing());
        controller.restart().start().resume();
        idle();
        activity.findViewById(R.id.btn_noteinfo_publish).performClick();
        // With title, label and description set, publish finishes the settings screen with
        // RESULT_OK and a result intent.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();

        // The board hands the settings on to SubmitInfoUtil, which uploads and publishes.
        shadowOf(board).receiveResult(settings.intent, Activity.RESULT_OK, result);
        State state = server.state();
        waitFor(() -> !state.notesOf("lightkeeper").isEmpty());
        State.Note note = state.notesOf("lightkeeper").get(0);
        assertEquals("Lighthouse", note.headline);
        assertEquals("Drawn at dusk", note.content);
        // Commas wrap both sides so ids match whole. For example, classid "3,12" becomes ",3,12,",
        // which holds ",12," but not ",1,".
        assertTrue(("," + note.classid + ",").contains("," + label.getClassid() + ","));
        // The zipped draft is stored with the note; the success message shows and 5 points are taken.
        String draft = note.extra.getString("noteossurl");
        // The stored file is keyed by the last path segment of the note's noteossurl.
        byte[] zip = state.files.get(draft.substring(draft.lastIndexOf('/') + 1));
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zip))) {
            // The unzipped upload must equal, byte for byte, the non-empty .du file the board
            // wrote.
            assertTrue(du.length > 0 && Arrays.equals(du, in.readAllBytes()));
        }
        // 20 points before publishing, 15 after: 5 are taken.
        waitFor(() -> SettingsPrefs.getIntPref("my_points", 0) == 15);
        assertEquals(15, SettingsPrefs.getIntPref("my_points", 0));
        assertEquals(activity.getString(R.string.submit_note_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sd_text)).getText().toString());

        // The note shows in the Home feed and opens in note detail.
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Waits until the Home feed has bound a card whose title is Lighthouse.
        waitFor(() -> cardOf(main.getWindow().getDecorView(), "Lighthouse") != null);
        cardOf(main.getWindow().getDecorView(), "Lighthouse").findViewById(R.id.iv_waterfall_item).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, open).setup().get();
        // The detail screen is expected to tag its thumbnail with the note's URL.
        waitFor(() -> note.url.equals(detail.findViewById(R.id.img_note_detail_thumbnail).getTag()));
        assertEquals(note.url, detail.findViewById(R.id.img_note_detail_thumbnail).getTag());
    }

    private static View cardOf(View v, String title) {
        // A card is a ViewGroup placed directly in a RecyclerView that holds the waterfall image.
        // It is returned only if its title matches, and a card with another title ends that branch
        // with null.
        if (v instanceof ViewGroup && v.findViewById(R.id.iv_waterfall_item) != null && v.getParent() instanceof RecyclerView) {
            TextView t = v.findViewById(R.id.tv_waterfall_title);
            return t != null && title.contentEquals(t.getText()) ? v : null;
        }
        // Otherwise the children are searched depth-first, and the first match found is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = cardOf(((ViewGroup) v).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** With 二创 and 同人 picked on the label page, a refused tap on another must label keeps 二创 picked. */
    @Test
    public void refusedMustLabelKeepsTheRecreationPicked() throws Exception {
        BackendServer.startShared();
        SubmitNoteSettingActivity activity = Robolectric.buildActivity(SubmitNoteSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubmitNoteSettingActivity.class).putExtra("num", 1)).setup().get();
        waitFor(() -> !activity.getNormalLabelList().isEmpty());
        AppreciationClassifyBean fanArt = new AppreciationClassifyBean();
        // A label with the SAME_PERSON_ID class id is put at the front of the normal list, so
        // normal cell 0 is that label.
        fanArt.setClassid(NoteLabelSelectFragment.SAME_PERSON_ID);
        activity.getNormalLabelList().add(0, fanArt);
        ListView rows = activity.findViewById(R.id.lv_noteinfo_setting);
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        idle();
        GridView must = activity.findViewById(R.id.grid_label_must);
        // Must label 1 is picked, then normal cell 0. The later tap on must label 0 is expected to
        // be refused.
        touch(must.getChildAt(1).findViewById(R.id.mark_linear));
        GridView normal = activity.findViewById(R.id.grid_label_normal);
        normal.performItemClick(normal.getChildAt(0), 0, 0);
        touch(must.getChildAt(0).findViewById(R.id.mark_linear));
        // After the refused tap, must label 1 must still be selected.
        assertTrue(activity.getMustLabelList().get(1).isSelected());
    }

    /** A coin price above the int range, typed on the price screen, is refused with the too-big message. */
    @Test
    public void coinPriceAboveIntRangeIsRefused() {
        HuabarCoinInputActivity input = Robolectric.buildActivity(HuabarCoinInputActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HuabarCoinInputActivity.class).putExtra("rangeType", 4))
                .setup().get();
        ((EditText) input.findViewById(R.id.et_hb_input)).setText("3000000000");
        input.findViewById(R.id.btn_hb_confirm).performClick();
        assertEquals(input.getString(R.string.coin_setting_big), toast());
        // After the refusal the price screen must stay open.
        assertTrue(!input.isFinishing());
    }

    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up at (1, 1) 50 ms apart make a tap inside the view's bounds.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Running the looper lets a click posted from the up event take effect before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null with no toast. Otherwise it reads a TextView custom view's text, or falls
        // back to Robolectric's recorded text.
        return t == null ? null : t.getView() instanceof TextView
                ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void idle() throws InterruptedException {
        // Advances the main looper 200 ms, running tasks due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline of 10 seconds. On timeout the caller's assertion reports the
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Moves the looper 100 ms per round, then sleeps 20 ms of real time so uploads and
            // server threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
