/*
 * Exercises the drawing board under Robolectric with native graphics on a 360×640 dp xhdpi screen,
 * which is 720×1280 px. The first test walks from the create screen through the drafts list into
 * the board. It feeds the board synthetic strokes through the window, then checks the engine
 * history recorded by ShadowRenderLib, the on-screen controls, an exported PNG and the draft saved
 * on leaving. The other two tests cover an empty account name and a two-finger rotate-then-pinch
 * on a reference picture. Touch input is built by stroke and pinch, and time moves only through
 * idle and waitFor, which advance the main looper.
 */
package com.lanberix.openglnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.util.SettingsPrefs;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;
import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;
import com.lanberix.huabar.new_version.main.draw.activity.PaintingOptionsActivity;
import com.lanberix.huabar.new_version.main.draw.fragment.LocalDraftFragment;
import com.lanberix.openglnew.view.referimage.GesturedDraweeview;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewOpenglWriterTest {

    /**
     * "2D" on the create screen opens the drafts list, whose new-draft button opens the board; a
     * stroke across the screen's middle reaches the engine, the colour bar and the layer list open
     * on screen, a new layer shows in the layer list, one-back takes the stroke off, the picture is
     * exported as a PNG, and the draft saved on leaving is listed with its files.
     */
    @Test
    public void boardDrawsAddsLayerUndoesAndSaves() throws Exception {
        // a user of its own: the draft store is a process-wide singleton kept per user
        SettingsPrefs.putStringPref("account_username", "sketcher");
        SettingsPrefs.putStringPref("login_account", "sketcher");
        // Each screen's click only records an intent, so every next activity in this chain is
        // built by hand from it.
        PaintingOptionsActivity options = Robolectric.buildActivity(PaintingOptionsActivity.class).setup().get();
        options.findViewById(R.id.root_xuanzhu_2d).performClick();
        Intent box = shadowOf(options).getNextStartedActivity();
        DraftListActivity drafts = Robolectric.buildActivity(DraftListActivity.class, box).setup().get();
        idle();
        drafts.findViewById(R.id.tv_create_draft).performClick();
        Intent next = shadowOf(drafts).getNextStartedActivity();
        assertEquals(NewOpenglWriter.class.getName(), next.getComponent().getClassName());
        NewOpenglWriter board = Robolectric.buildActivity(NewOpenglWriter.class, next).setup().get();
        // The surface size is the full screen in px, so screen and surface coordinates line up for
        // the strokes below.
        board.textureView.onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        idle();
        // A new board starts with exactly one layer.
        assertEquals(1, board.layerList.size());

        // Strokes go to the decor view, so they pass through the normal view hierarchy before
        // reaching the board.
        View window = board.getWindow().getDecorView();
        // On the 720×1280 px screen, y = 640 is the vertical middle; the stroke runs from x 200 to
        // x 520 in ten moves of 32 px.
        stroke(window, 200, 640, 520, 640);
        // The shadow engine's history must hold exactly one entry for the one finished stroke.
        assertEquals(1, ShadowRenderLib.doc.history.size());
        assertEquals(board.getString(R.string.paint_num, 1), text(board, R.id.stroke_num_text));
        // The first click opens the colour bar; the click after the check closes it again before
        // the layer panel is opened.
        board.findViewById(R.id.note_pickcolor_tab).performClick();
        assertOnScreen(board.findViewById(R.id.note_color_bar));
        board.findViewById(R.id.note_pickcolor_tab).performClick();
        board.findViewById(R.id.rl_quick_open_layer).performClick();
        // idle lets the adapter pick up the added layer before the row count is read.
        board.findViewById(R.id.layer_add_layout).performClick();
        idle();
        assertEquals(2, board.layer_listview.getAdapter().getCount());
        // Row 1 is the added layer, and it must be laid out inside the window.
        assertOnScreen(board.layer_listview.getChildAt(1));
        AppStartTest.screenshot(board, new File("target/screens/board_2d.png"));
        // One-back removes the only stroke, so the counter must fall back to 0.
        board.findViewById(R.id.note_one_back).performClick();
        idle();
        assertEquals(board.getString(R.string.paint_num, 0), text(board, R.id.stroke_num_text));

        // A second stroke is drawn at y = 400 from x 100 to x 300, so the exported pixel at (200,
        // 400) lies on its path.
        stroke(window, 100, 400, 300, 400);
        board.findViewById(R.id.note_set_icon).performClick();
        board.setPopWindow.settingsView.findViewById(R.id.ll_paint_set_savepic).performClick();
        // The export is written asynchronously; the wait ends once the path is set and the file
        // has bytes.
        waitFor(() -> board.mDCIMPath != null && new File(board.mDCIMPath).length() > 0);
        Bitmap png = BitmapFactory.decodeFile(board.mDCIMPath);
        // The PNG must have the engine document's width, not some scaled size.
        assertEquals(ShadowRenderLib.doc.width, png.getWidth());
        // The pixel must be opaque black; a miss leaves it transparent or another colour.
        assertEquals(0xFF000000, png.getPixel(200, 400));

        board.findViewById(R.id.back_icon).performClick();
        // Confirms the leave dialog through its right button; the draft is then expected to be
        // saved as the board finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_btn_right).performClick();
        waitFor(board::isFinishing);
        // The title is read before the drafts list is rebuilt, so it can be compared with the
        // first saved entry.
        String title = board.mDraft.getDraftUiTitle();
        // The same intent the create screen sent reopens the drafts list.
        drafts = Robolectric.buildActivity(DraftListActivity.class, box).setup().get();
        LocalDraftFragment local = (LocalDraftFragment) drafts.getSupportFragmentManager().getFragments().get(0);
        // The local draft list loads asynchronously, so it is polled until it is non-empty.
        waitFor(() -> !local.mDraftList.isEmpty());
        assertEquals(title, local.mDraftList.get(0).getDraftUiTitle());
        // getDuUri is used as a file path, and that file must hold data.
        assertTrue(new File(local.mDraftList.get(0).getDuUri()).length() > 0);
    }

    /**
     * Opened with no account signed in, the board closes again without crashing.
     */
    @Test
    public void boardOpenedSignedOutClosesWithoutCrash() {
        // An empty account name makes the board finish at once during setup.
        SettingsPrefs.putStringPref("account_username", "");
        ActivityController<NewOpenglWriter> controller = Robolectric.buildActivity(NewOpenglWriter.class).setup();
        assertTrue(controller.get().isFinishing());
        // Runs the rest of the lifecycle on the finished board, so a crash during teardown also
        // fails the test.
        controller.pause().stop().destroy();
    }

    /**
     * A picture picked as reference is turned a quarter by two fingers and then pinched open far:
     * its zoom stops at the view's limit as it does unturned.
     */
    @Test
    public void turnedReferencePictureStopsZoomingAtLimit() throws Exception {
        SettingsPrefs.putStringPref("account_username", "sketcher");
        SettingsPrefs.putStringPref("login_account", "sketcher");
        NewOpenglWriter board = Robolectric.buildActivity(NewOpenglWriter.class).setup().get();
        // Written to the app's files dir, so Uri.fromFile points at a file the board can read.
        File picture = new File(board.getFilesDir(), "refer.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // createBitmap gives a fully transparent 300×200 bitmap, which is enough to act as a
            // reference picture.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        board.onActivityResult(11, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        GesturedDraweeview refer = board.referPic;
        // The picture loads asynchronously; the gesture is sent only after the view's gesture flag
        // turns true.
        waitFor(() -> refer.mGestureEnable);
        float cx = refer.getWidth() / 2f, cy = refer.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Pointer 0 stays at the view's centre during the whole gesture; only pointer 1 moves.
        refer.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_DOWN, 1, cx, cy, 0, 0));
        // The pointer index 1 is packed into the action bits, so this event puts the second finger
        // down 40 px to the right.
        refer.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 40, 0));
        for (int i = 1; i <= 9; i++) { // the second finger goes round a quarter
            // Steps of 10° reach 90° at i = 9, so the second finger ends straight below at (0, 40)
            // from the first.
            double a = Math.toRadians(i * 10);
            refer.dispatchTouchEvent(pinch(t + i * 16, MotionEvent.ACTION_MOVE, 2, cx, cy, (float) (40 * Math.cos(a)), (float) (40 * Math.sin(a))));
        }
        for (int i = 1; i <= 30; i++) { // then the fingers spread to ten times their distance
            // Timestamps carry on 160 ms after the rotation. At i = 30 the offset is 40 + 360 =
            // 400 px, ten times the starting 40.
            refer.dispatchTouchEvent(pinch(t + 160 + i * 16, MotionEvent.ACTION_MOVE, 2, cx, cy, 0, 40 + 12 * i));
        }
        float[] m = new float[9];
        refer.getCustomizeMatrix().getValues(m);
        // For a matrix rotated by θ, MSCALE_X is s·cos θ and MSKEW_Y is s·sin θ, so hypot yields s
        // at any angle. After a quarter turn MSCALE_X is about 0, so reading it alone would miss
        // the scale.
        float zoom = (float) Math.hypot(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y]);
        assertTrue("zoom " + zoom, zoom < refer.SCALE_MAX);
    }

    /** One finger at (x, y) and, with two pointers, a second one at (x + dx, y + dy). */
    private static MotionEvent pinch(long t, int action, int pointers, float x, float y, float dx, float dy) {
        // One entry per pointer; pointer i sits at (x + i·dx, y + i·dy), so pointer 0 stays at (x,
        // y).
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Ids 0 and 1 stay the same across events, which lets the view track each finger.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + i * dx;
            coords[i].y = y + i * dy;
        }
        // The remaining arguments give metaState 0, buttonState 0, x and y precision 1, and a
        // deviceId, edgeFlags, source and flags of 0; down and event time are both t.
        return MotionEvent.obtain(t, t, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Shown, and laid out within the window. */
    static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        // Requires a non-zero size and both corners of the view inside the root view's bounds,
        // measured in window coordinates.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
    }

    private static String text(NewOpenglWriter board, int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // One DOWN, then ten evenly spaced MOVEs 16 ms apart, then an UP at 200 ms at the end
        // point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x1, y1, 0));
        // Runs the work the touches posted to the main looper before the caller checks the result.
        idle();
    }

    private static void idle() {
        // Moves the main looper 600 ms of fake time; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Uses the same polling as in the player test: a 10 s real deadline, looper steps of 100
        // ms, and no failure on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
