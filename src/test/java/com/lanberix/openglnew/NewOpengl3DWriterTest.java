/*
 * Runs the 3D model flows end to end: the create screen, the model library, the 3D and model
 * boards, the note submit page and the trash, all against a shared in-process backend seeded
 * through its State. Each flow builds the next activity from the intent that the previous one
 * started. It hands a board's texture view a surface by hand, drives it with synthesised touch
 * events, then checks the ShadowRenderLib document, server tables and activity fields. The private
 * helpers work together: waitFor polls a condition while advancing the main looper, find searches
 * the view tree for the filled library list, waitForItem joins the two to return the first card,
 * and stroke draws one straight drag.
 */
package com.lanberix.openglnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import app.util.SettingsPrefs;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;
import com.lanberix.huabar.new_version._3d.activities.ModelLibraryActivity;
import com.lanberix.huabar.new_version._3d.activities.ModelTrashActivity;
import com.lanberix.huabar.new_version._3d.activities.NoteSubmitActivity_3D;
import com.lanberix.huabar.new_version._3d.fragments.ModelLibraryFragment;
import com.lanberix.huabar.new_version.main.draw.activity.PaintingOptionsActivity;
import com.lanberix.huabar.new_version.view.LoadingPage;
import com.lanberix.openglnew.draw3DMode.HBTexture3DModelView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * At xhdpi (2x) a 360x640 dp screen is 720x1280 px, which matches the surface size handed to the
 * boards and the seeded model's width and high. Native graphics mode lets the screenshots render
 * real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewOpengl3DWriterTest {

    /**
     * "3D" on the create screen lists the model library; the model picked opens on the 3D board,
     * a stroke across the screen's middle reaches the engine, the colour bar and the layer list
     * open on screen, "publish" saves the draft and uploads it as the user's model, the submit
     * page stores the 3D note, and a model put into the trash is listed there and recovered.
     */
    @Test
    public void pickedModelIsDrawnUploadedPublishedAndRecoveredFromTrash() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        SettingsPrefs.putIntPref("my_points", 20);
        server.state().userOrCreate("painter7");
        server.state().files.put("models/teapot.xdp", "teapot".getBytes());
        JSONObject model = new JSONObject();
        model.put("elementid", "teapot1");
        model.put("jid", "painter7");
        model.put("title", "Teapot");
        // diy "n" sends the picked model to NewOpengl3DWriter, while the "y" model in
        // ownModelOpensOnTheModelBoard opens NewOpengl3DModel.
        model.put("diy", "n");
        // The seeded dataurl is kept as a baseline: after publishing, the row's dataurl must
        // differ from it.
        model.put("dataurl", server.state().fileUrl("models/teapot.xdp"));
        model.put("picurl", server.state().fileUrl("seed/note1.png"));
        model.put("width", 720);
        model.put("high", 1280);
        server.state().insert("models3d", model);

        PaintingOptionsActivity options = Robolectric.buildActivity(PaintingOptionsActivity.class).setup().get();
        options.findViewById(R.id.root_xuanzhu_3d).performClick();
        Intent next = shadowOf(options).getNextStartedActivity();
        ModelLibraryActivity library = Robolectric.buildActivity(ModelLibraryActivity.class, next).setup().get();
        View item = waitForItem(library.getWindow().getDecorView());
        item.performClick();
        // The card click starts the board only after some work, so the test waits with peek, which
        // leaves the intent in place for getNextStartedActivity to take.
        waitFor(() -> shadowOf(library).peekNextStartedActivity() != null);
        next = shadowOf(library).getNextStartedActivity();
        assertEquals(NewOpengl3DWriter.class.getName(), next.getComponent().getClassName());
        NewOpengl3DWriter board = Robolectric.buildActivity(NewOpengl3DWriter.class, next).setup().get();
        // The board gets a surface of the full 720x1280 px screen, and drawing starts only once
        // the progress dialog has closed.
        board.textureView.onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        waitFor(() -> !board.mProgressDialog.isShowing());

        int strokes = ShadowRenderLib.doc.history.size();
        // A horizontal drag at y = 640, half of 1280, from x 200 to 520, must add exactly one
        // entry to the engine's history.
        stroke(board.getWindow().getDecorView(), 200, 640, 520, 640);
        assertEquals(strokes + 1, ShadowRenderLib.doc.history.size());
        board.findViewById(R.id.note_pickcolor_tab).performClick();
        NewOpenglWriterTest.assertOnScreen(board.findViewById(R.id.note_color_bar));
        // A second tap closes the colour bar before the layer panel opens.
        board.findViewById(R.id.note_pickcolor_tab).performClick();
        board.findViewById(R.id.rl_quick_open_layer).performClick();
        // Advances the looper clock by 600 ms so delayed work runs before the layer list is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        NewOpenglWriterTest.assertOnScreen(board.layer_listview.getChildAt(0));
        AppStartTest.screenshot(board, new File("target/screens/board_3d.png"));
        board.findViewById(R.id.note_set_icon).performClick();
        // The settings icon, then commit in its pop window, is the publish action.
        board.setPopWindow.rootView.findViewById(R.id.ll_paint_set_commit).performClick();
        waitFor(() -> shadowOf(board).peekNextStartedActivity() != null);
        List<JSONObject> mine = server.state().where("models3d", "jid", "painter7");
        // Publishing leaves exactly one model row for this user, and its dataurl is no longer the
        // seeded one, which shows that the draft was uploaded.
        assertEquals(1, mine.size());
        assertNotEquals(server.state().fileUrl("models/teapot.xdp"), mine.get(0).getString("dataurl"));

        // The submit page the board opened publishes the model as a 3D note.
        next = shadowOf(board).getNextStartedActivity();
        NoteSubmitActivity_3D submit = Robolectric.buildActivity(NoteSubmitActivity_3D.class, next).setup().get();
        // Waits for both the previous 3D settings and the must labels, since the label grid is
        // clicked next.
        waitFor(() -> submit.mPreviousSettings3D != null && !submit.mustLabelList.isEmpty());
        submit.mEtNoteTitle.setText("Blue teapot");
        GridView must = submit.findViewById(R.id.grid_label_must);
        // Picks must label 0; the null view is allowed because only the position is used.
        must.performItemClick(null, 0, 0);
        submit.findViewById(R.id.tv_submit_note).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !server.state().where("notes3d", "jid", "painter7").isEmpty());
        // The notes3d row's noteid is the key into the server's notes map, where the headline is
        // stored.
        int noteId = server.state().where("notes3d", "jid", "painter7").get(0).getIntValue("noteid");
        assertEquals("Blue teapot", server.state().notes.get(noteId).headline);
        assertEquals("teapot1", server.state().where("notes3d", "jid", "painter7").get(0).getString("elementid"));

        // Put into the trash from the library, the model is listed in the trash and recovered there.
        // The board and the submit page each reload the library when done; a reload landing after the
        // long press rebuilds the card, so press again until the confirmation shows.
        View[] confirm = new View[1];
        // Up to 20 tries: long-press the card, then tap trash on a freshly found card, since a
        // reload may have rebuilt it. A real 200 ms sleep and 300 ms of looper time follow, and
        // the confirm button is taken only from a dialog that is showing.
        for (int i = 0; i < 20 && confirm[0] == null; i++) {
            View card = waitForItem(library.getWindow().getDecorView());
            card.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            waitForItem(library.getWindow().getDecorView()).findViewById(R.id.tv_put_into_trash).performClick();
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Dialog dialog = ShadowDialog.getLatestDialog();
            confirm[0] = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.tv_dialog_btn_right) : null;
        }
        confirm[0].performClick();
        // Confirming sets the row's deleted flag, and the trash screen must then list exactly that
        // one model.
        waitFor(() -> mine.get(0).getBooleanValue("deleted"));
        assertTrue(mine.get(0).getBooleanValue("deleted"));
        ModelTrashActivity trash = Robolectric.buildActivity(ModelTrashActivity.class).setup().get();
        waitFor(() -> trash.mList.size() == 1);
        assertEquals("teapot1", trash.mList.get(0).getElementid());
        waitForItem(trash.getWindow().getDecorView()).findViewById(R.id.tv_model_recover).performClick();
        waitFor(() -> !mine.get(0).getBooleanValue("deleted"));
        assertFalse(mine.get(0).getBooleanValue("deleted"));
        // Once recovered, the flag is cleared and the trash list empties.
        waitFor(trash.mList::isEmpty);
        assertTrue(trash.mList.isEmpty());
    }

    /** With re-creation and fan-art picked on the submit page, a refused tap on "original" keeps re-creation picked. */
    @Test
    public void refusedMustLabelKeepsTheRecreationPicked() throws Exception {
        BackendServer.startShared();
        // Built without an intent, so no model or previous settings are supplied.
        NoteSubmitActivity_3D submit = Robolectric.buildActivity(NoteSubmitActivity_3D.class).setup().get();
        waitFor(() -> !submit.normalLabelList.isEmpty());
        AppreciationClassifyBean fanArt = new AppreciationClassifyBean();
        fanArt.setClassid(submit.ID_FANART);
        // Putting fan-art at index 0 makes it position 0 in the normal grid.
        submit.normalLabelList.add(0, fanArt);
        GridView must = submit.findViewById(R.id.grid_label_must);
        // Must position 1 is re-creation. Fan-art is then picked, and the tap on must position 0,
        // "original", is refused, so index 1 stays selected.
        must.performItemClick(null, 1, 1);
        ((GridView) submit.findViewById(R.id.grid_label_normal)).performItemClick(null, 0, 0);
        must.performItemClick(null, 0, 0);
        assertTrue(submit.mustLabelList.get(1).isSelected());
    }

    /**
     * A model of the user's own making opens on the model board, whose model turns under a finger
     * dragged across the screen's middle.
     */
    @Test
    public void ownModelOpensOnTheModelBoard() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "sculptor");
        SettingsPrefs.putStringPref("login_account", "sculptor");
        server.state().userOrCreate("sculptor");
        JSONObject model = new JSONObject();
        model.put("elementid", "vase1");
        model.put("jid", "sculptor");
        model.put("title", "Vase");
        model.put("diy", "y");
        model.put("picurl", server.state().fileUrl("seed/note1.png"));
        server.state().insert("models3d", model);

        PaintingOptionsActivity options = Robolectric.buildActivity(PaintingOptionsActivity.class).setup().get();
        options.findViewById(R.id.root_xuanzhu_3d).performClick();
        ModelLibraryActivity library = Robolectric.buildActivity(ModelLibraryActivity.class,
                shadowOf(options).getNextStartedActivity()).setup().get();
        waitForItem(library.getWindow().getDecorView()).performClick();
        // Unlike the first test, the intent is read straight after the click, with no wait.
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals(NewOpengl3DModel.class.getName(), next.getComponent().getClassName());
        NewOpengl3DModel board = Robolectric.buildActivity(NewOpengl3DModel.class, next).setup().get();
        board.textureView.onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        View window = board.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // One finger goes down at (200, 640) and moves to (400, 640) 16 ms later; the mode is
        // checked before the finger lifts.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 640, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 400, 640, 0));
        assertEquals(HBTexture3DModelView.MODE_ONETOUCH, board.textureView.currentMode);
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_UP, 400, 640, 0));
        AppStartTest.screenshot(board, new File("target/screens/board_model.png"));
    }

    /**
     * A model recovered from the trash while the library is open on an empty model page is listed
     * on that page.
     */
    @Test
    public void modelRecoveredFromTrashShowsInTheEmptyLibrary() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "keeper8");
        SettingsPrefs.putStringPref("login_account", "keeper8");
        server.state().userOrCreate("keeper8");
        JSONObject model = new JSONObject();
        model.put("elementid", "mcup1");
        model.put("jid", "keeper8");
        model.put("title", "Cup");
        model.put("diy", "n");
        model.put("picurl", server.state().fileUrl("seed/note1.png"));
        // Seeded as deleted, so the library's own-model page has nothing to list and settles on
        // EMPTY.
        model.put("deleted", true);
        server.state().insert("models3d", model);
        JSONObject stored = server.state().where("models3d", "jid", "keeper8").get(0);

        ModelLibraryActivity library = Robolectric.buildActivity(ModelLibraryActivity.class).setup().get();
        // A one-slot array, because the lambda below must assign the found page.
        ModelLibraryFragment[] page = new ModelLibraryFragment[1];
        waitFor(() -> {
            for (Fragment f : library.getSupportFragmentManager().getFragments()) {
                // Scans all fragments, because the library holds several pages and only the
                // TYPE_MY_MODEL one is wanted.
                if (f instanceof ModelLibraryFragment && ((ModelLibraryFragment) f).mPageType == ModelLibraryFragment.TYPE_MY_MODEL) {
                    page[0] = (ModelLibraryFragment) f;
                }
            }
            return page[0] != null && page[0].mResult == LoadingPage.LoadingResult.EMPTY;
        });
        assertEquals(LoadingPage.LoadingResult.EMPTY, page[0].mResult);

        ModelTrashActivity trash = Robolectric.buildActivity(ModelTrashActivity.class).setup().get();
        waitForItem(trash.getWindow().getDecorView()).findViewById(R.id.tv_model_recover).performClick();
        // Recovery must clear the flag, and the library must also show a filled list without being
        // reopened.
        waitFor(() -> !stored.getBooleanValue("deleted") && find(library.getWindow().getDecorView()) != null);
        assertFalse(stored.getBooleanValue("deleted"));
        RecyclerView shown = find(library.getWindow().getDecorView());
        assertNotNull(shown);
        // Exactly one card is shown, and the page's list holds the recovered cup.
        assertEquals(1, shown.getChildCount());
        assertEquals("mcup1", page[0].mList.get(0).getElementid());
    }

    /** The first model card of the library's list, once the list has loaded. */
    private static View waitForItem(View root) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        // Assigns inside the condition, so the loop ends only when a filled list is found. The
        // lambda needs the array slot to hold it.
        waitFor(() -> (list[0] = find(root)) != null && list[0].getChildCount() > 0);
        return list[0].getChildAt(0);
    }

    /**
     * Depth-first search for the first RecyclerView with id swipe_target that has children. Empty
     * matches are skipped so later siblings are still searched, and null comes back when none
     * qualifies.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView && v.getId() == R.id.swipe_target && ((RecyclerView) v).getChildCount() > 0) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = find(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves 16 ms apart, the i-th at fraction i/10 of the way. For example, from x 200 to
        // 520 each step is 32 px: the first move lands at 232 and the tenth at 520.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        // Lets 600 ms of looper time pass so the stroke's posted work finishes before callers
        // check it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // A 10 s wall-clock deadline. Each pass advances the looper by 100 ms and sleeps 20 ms
        // real time. On timeout it returns without failing, leaving the next assertion to report
        // the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
